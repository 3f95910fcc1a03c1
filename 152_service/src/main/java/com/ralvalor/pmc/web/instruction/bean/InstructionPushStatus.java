/*
 * Push status a terminal reports for one instruction, identified by seq, instruction id and imei.
 */
package com.ralvalor.pmc.web.instruction.bean;

import java.io.Serializable;

/**
 * 终端上报的指令推送状态
 */
public class InstructionPushStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private String seq;
    private String instructionId;
    private String imei;
    /**
     * Kept as a String, unlike the Integer resultStatus of TerminalInstruction, so storing it
     * there needs a conversion.
     */
    private String resultStatus;

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
