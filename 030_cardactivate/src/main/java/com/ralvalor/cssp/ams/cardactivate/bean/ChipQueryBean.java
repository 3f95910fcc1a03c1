/*
 * Carries the filters for the chip activation detail report: customer, project and order names, a
 * set of activation statuses that allows several to be chosen at once, and a time range. It is a
 * plain serializable holder with no validation, so any field may be null.
 */
package com.ralvalor.cssp.ams.cardactivate.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * 芯片激活报表查询条件（激活状态为多选）
 */
public class ChipQueryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String customerName;
    private String projectName;
    private String orderName;
    /**
     * Uses the status enum nested in ChipBeanCondition. Because it is a Set, each status appears
     * at most once.
     */
    private Set<ChipBeanCondition.ENUM_CHIP_STATUS> activateStatus;
    /**
     * Boxed Long, so an unset bound stays null instead of defaulting to 0.
     */
    private Long startTime;
    private Long endTime;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public Set<ChipBeanCondition.ENUM_CHIP_STATUS> getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Set<ChipBeanCondition.ENUM_CHIP_STATUS> activateStatus) {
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
