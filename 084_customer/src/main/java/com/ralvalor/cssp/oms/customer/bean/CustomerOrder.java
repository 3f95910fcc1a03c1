/*
 * Serializable bean for one customer order row: the order's id and name, the customer's name, a
 * time value, and counts of activated and not-activated items. Every field is a nullable wrapper
 * that stays null until its setter runs.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

public class CustomerOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private String customerName;
    private Long time;
    private String orderName;
    /**
     * The counts are Integer rather than int, so a row with no count reads back as null, not 0;
     * code that adds them must check for null first.
     */
    private Integer activateCount;
    private Integer unActivateCount;

    public Long getOrderId() { return orderId; }
    public void setOrderId(Long orderId) { this.orderId = orderId; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getOrderName() { return orderName; }
    public void setOrderName(String orderName) { this.orderName = orderName; }
    public Integer getActivateCount() { return activateCount; }
    public void setActivateCount(Integer activateCount) { this.activateCount = activateCount; }
    public Integer getUnActivateCount() { return unActivateCount; }
    public void setUnActivateCount(Integer unActivateCount) { this.unActivateCount = unActivateCount; }
}
