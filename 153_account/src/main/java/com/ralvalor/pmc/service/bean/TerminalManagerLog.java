/*
 * Terminal management log row. TerminalManagerLogBusinessImpl fills its fields from SELECT aliases
 * and writes all of them except id on insert; dateTimeStr and successInfo are read and written by
 * neither statement.
 */
package com.ralvalor.pmc.service.bean;

import java.io.Serializable;

/**
 * 终端管控日志
 */
public class TerminalManagerLog implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * saveLog leaves it out of the insert, so n_id is not taken from this field.
     */
    private Long id;
    private String account;
    private String instructionSeq;
    /**
     * Primitive long, so an unset value reads as 0 rather than null.
     */
    private long createTime;
    private String assetIdentify;
    private String instructionId;
    /**
     * Ordering key: paging ranks sequences by its maximum, and queryTerminalLogs sorts rows by it
     * descending.
     */
    private long instructionTime;
    private String logContent;
    private Integer resultStatus;
    private String dateTimeStr;
    private String successInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getInstructionSeq() {
        return instructionSeq;
    }

    public void setInstructionSeq(String instructionSeq) {
        this.instructionSeq = instructionSeq;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAssetIdentify() {
        return assetIdentify;
    }

    public void setAssetIdentify(String assetIdentify) {
        this.assetIdentify = assetIdentify;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public long getInstructionTime() {
        return instructionTime;
    }

    public void setInstructionTime(long instructionTime) {
        this.instructionTime = instructionTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public Integer getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Integer resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public String getSuccessInfo() {
        return successInfo;
    }

    public void setSuccessInfo(String successInfo) {
        this.successInfo = successInfo;
    }
}
