/*
 * Carries one instruction execution report from a terminal as strings: IMEI, instruction id,
 * sequence, result status and result content. The instruction business finds the stored
 * instruction by instructionSeq and parses instructionResultStatus with Integer.valueOf. It keeps
 * instructionResult only when instructionId is CMD_LOCATE_REAL_TIME.
 */
package com.ralvalor.pmc.service.instruction.bean;

import java.io.Serializable;

/**
 * 
 * 说明：client接口传过来的参数bean
 */
public class InstructionResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 终端串号
	 */
	private String imei;
	/**
	 * 指令Id
	 */
	private String instructionId;
	/**
	 * 指令序列
	 */
	private String instructionSeq;
	/**
	 * 指令执行结果状态
	 */
	private String instructionResultStatus;
	/**
	 * 指令执行结果内容
	 */
	private String instructionResult;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getInstructionSeq() {
		return instructionSeq;
	}

	public void setInstructionSeq(String instructionSeq) {
		this.instructionSeq = instructionSeq;
	}

	public String getInstructionResultStatus() {
		return instructionResultStatus;
	}

	public void setInstructionResultStatus(String instructionResultStatus) {
		this.instructionResultStatus = instructionResultStatus;
	}

	public String getInstructionResult() {
		return instructionResult;
	}

	public void setInstructionResult(String instructionResult) {
		this.instructionResult = instructionResult;
	}

	public String getInstructionId() {
		return instructionId;
	}

	public void setInstructionId(String instructionId) {
		this.instructionId = instructionId;
	}

}
