/*
 * Serializable set of chip search filters: account, chip code, order name, activation status, and
 * a start and end time. Each filter is held in a nullable wrapper type and has a plain getter and
 * setter.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

public class ChipQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;
    private String chipCode;
    private String orderName;
    /**
     * Uses Integer rather than int, so an unset status stays null instead of defaulting to 0.
     */
    private Integer activateStatus;
    /**
     * startTime and endTime bound a time window; each is set on its own, and either may stay null.
     */
    private Long startTime;
    private Long endTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChipCode() {
        return chipCode;
    }

    public void setChipCode(String chipCode) {
        this.chipCode = chipCode;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public Integer getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Integer activateStatus) {
        this.activateStatus = activateStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
