/*
 * Serializable per-order row that pairs an order's id, customer id, name and time with a chip
 * count and an activation status code. All fields are nullable wrappers with plain getters and
 * setters, so a missing value reads back as null.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

public class OrderActivateStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private Long customerId;
    private String orderName;
    private Long orderTime;
    /**
     * chipCount and activateStatus are Integer; this class does not define what the status codes
     * mean.
     */
    private Integer chipCount;
    private Integer activateStatus;

    public Long getOrderId() { return orderId; }
    public void setOrderId(Long orderId) { this.orderId = orderId; }
    public Long getCustomerId() { return customerId; }
    public void setCustomerId(Long customerId) { this.customerId = customerId; }
    public String getOrderName() { return orderName; }
    public void setOrderName(String orderName) { this.orderName = orderName; }
    public Long getOrderTime() { return orderTime; }
    public void setOrderTime(Long orderTime) { this.orderTime = orderTime; }
    public Integer getChipCount() { return chipCount; }
    public void setChipCount(Integer chipCount) { this.chipCount = chipCount; }
    public Integer getActivateStatus() { return activateStatus; }
    public void setActivateStatus(Integer activateStatus) { this.activateStatus = activateStatus; }
}
