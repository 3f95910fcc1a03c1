/*
 * Maps an order to t_order: its owning customer and project ids, name, order time, and integer
 * codes for activation type, license and origin. Five more properties are transient: the customer
 * and project names and the chip, activated and parameter-activated counts. JPA neither loads nor
 * saves these, so they stay null unless code sets them.
 */
package com.ralvalor.cssp.ams.customer.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 订单
 */
@Entity
@Table(name = "t_order")
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerId;
    /**
     * customerId and projectId are plain Long ids, not JPA associations, so related customers and
     * projects must be fetched separately.
     */
    private Long projectId;
    private String name;
    private Long orderTime;
    private Integer activeType;
    private Integer activeLicense;
    private Integer origin;
    private String customerName;
    private String projectName;
    private Long chipCount;
    private Long activateCount;
    private Long activateParamCount;

    /**
     * IDENTITY generation: id is null until the database assigns n_id on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Column(name = "n_customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Column(name = "n_project_id")
    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    @Column(name = "c_name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * orderTime is stored in column n_time.
     */
    @Column(name = "n_time")
    public Long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * activeType is stored in n_order_type, so the column name differs from the property name.
     */
    @Column(name = "n_order_type")
    public Integer getActiveType() {
        return activeType;
    }

    public void setActiveType(Integer activeType) {
        this.activeType = activeType;
    }

    /**
     * activeLicense maps to n_license and origin to n_origin, both as Integer codes.
     */
    @Column(name = "n_license")
    public Integer getActiveLicense() {
        return activeLicense;
    }

    public void setActiveLicense(Integer activeLicense) {
        this.activeLicense = activeLicense;
    }

    @Column(name = "n_origin")
    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    /**
     * Transient values are null on an entity fresh from JPA. For example, getChipCount() returns
     * null, not 0, until code sets it.
     */
    @Transient
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Transient
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Transient
    public Long getChipCount() {
        return chipCount;
    }

    public void setChipCount(Long chipCount) {
        this.chipCount = chipCount;
    }

    @Transient
    public Long getActivateCount() {
        return activateCount;
    }

    public void setActivateCount(Long activateCount) {
        this.activateCount = activateCount;
    }

    @Transient
    public Long getActivateParamCount() {
        return activateParamCount;
    }

    public void setActivateParamCount(Long activateParamCount) {
        this.activateParamCount = activateParamCount;
    }

}
