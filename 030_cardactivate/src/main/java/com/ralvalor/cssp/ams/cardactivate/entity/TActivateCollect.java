/*
 * Holds one row of per-customer card activation totals: the customer's identity and settings, a
 * total count, an activated count and the day the totals belong to. Unlike the nearby JPA entities
 * it has no mapping annotations; it is a plain serializable holder.
 */
package com.ralvalor.cssp.ams.cardactivate.entity;

import java.io.Serializable;

/**
 * 客户卡激活统计
 */
public class TActivateCollect implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerId;
    private String customerName;
    /**
     * customerName, userService, role and model mirror the properties of the same names on
     * Customer.
     */
    private String userService;
    private Integer role;
    private Integer model;
    /**
     * count and activateCount are separate totals. Nothing here requires activateCount to be at
     * most count.
     */
    private Long count;
    private Long activateCount;
    /**
     * Stored as a Long rather than a date type. This class fixes no unit or format for it.
     */
    private Long day;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getUserService() {
        return userService;
    }

    public void setUserService(String userService) {
        this.userService = userService;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getActivateCount() {
        return activateCount;
    }

    public void setActivateCount(Long activateCount) {
        this.activateCount = activateCount;
    }

    public Long getDay() {
        return day;
    }

    public void setDay(Long day) {
        this.day = day;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
