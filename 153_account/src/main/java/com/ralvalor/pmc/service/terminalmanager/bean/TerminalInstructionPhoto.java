/*
 * Photo result for one instruction; TerminalManagerBusinessImpl sets picUrl to the stored raw
 * result, which is null when the sequence number has no instruction row.
 */
package com.ralvalor.pmc.service.terminalmanager.bean;

import java.io.Serializable;

/**
 * 拍照指令结果
 */
public class TerminalInstructionPhoto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String instructionSeq;
    private String picUrl;

    public String getInstructionSeq() {
        return instructionSeq;
    }

    public void setInstructionSeq(String instructionSeq) {
        this.instructionSeq = instructionSeq;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
