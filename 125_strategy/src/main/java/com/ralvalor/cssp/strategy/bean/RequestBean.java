/*
 * Carries a strategy query: return strategies after lastStrategyId, at most batchSize of them, for
 * cardNo. A missing lastStrategyId stays null, while a missing batchSize becomes 0.
 */
package com.ralvalor.cssp.strategy.bean;

import java.io.Serializable;

/**
 * 策略查询请求
 */
public class RequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long lastStrategyId;
    private int batchSize;
    private String cardNo;

    public Long getLastStrategyId() {
        return lastStrategyId;
    }

    public void setLastStrategyId(Long lastStrategyId) {
        this.lastStrategyId = lastStrategyId;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
