/*
 * Holds activated and not-activated counts for one order, together with the order's id, customer
 * id, name and time. The constructor fixes the identity fields, which have getters only. The two
 * counts start at zero and are the only fields that can change afterwards.
 */
package com.ralvalor.cssp.oms.customer.bean;

import java.io.Serializable;

/** Activated / not activated chip counts of one order, as stored in t_order_activate. */
public class OrderActivateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private Long customerId;
    private String orderName;
    private Long orderTime;
    /**
     * These start at 0 rather than null, so a caller can read them or add to them before any
     * setter runs.
     */
    private Integer activateCount = 0;
    private Integer unActivateCount = 0;
    /**
     * Stamped with the current epoch milliseconds when the object is created, not when the counts
     * are set. It has no setter.
     */
    private Long statisticsTime = System.currentTimeMillis();

    public OrderActivateBean(Long orderId, Long customerId, String orderName, Long orderTime) {
        this.orderId = orderId;
        this.customerId = customerId;
        this.orderName = orderName;
        this.orderTime = orderTime;
    }

    public Long getOrderId() { return orderId; }
    public Long getCustomerId() { return customerId; }
    public String getOrderName() { return orderName; }
    public Long getOrderTime() { return orderTime; }
    public Integer getActivateCount() { return activateCount; }
    public void setActivateCount(Integer activateCount) { this.activateCount = activateCount; }
    public Integer getUnActivateCount() { return unActivateCount; }
    public void setUnActivateCount(Integer unActivateCount) { this.unActivateCount = unActivateCount; }
    public Long getStatisticsTime() { return statisticsTime; }
}
