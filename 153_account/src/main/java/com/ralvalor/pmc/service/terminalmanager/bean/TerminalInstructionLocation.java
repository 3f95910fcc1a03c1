/*
 * Location result for one instruction, keyed by sequence number; TerminalManagerBusinessImpl fills
 * location with the instruction's raw result, or null when no instruction exists.
 */
package com.ralvalor.pmc.service.terminalmanager.bean;

import java.io.Serializable;

/**
 * 定位指令结果
 */
public class TerminalInstructionLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    private String instructionSeq;
    private String location;

    public String getInstructionSeq() {
        return instructionSeq;
    }

    public void setInstructionSeq(String instructionSeq) {
        this.instructionSeq = instructionSeq;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
