/*
 * Maps a project to t_project with its owning customer id, name and registration time. The
 * customer name and three chip counts are transient and held only in memory.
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
 * 项目
 */
@Entity
@Table(name = "t_project")
public class Project implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerId;
    /**
     * The property projectName maps to column c_name, the same column name Customer and Order use
     * for their names.
     */
    private String projectName;
    private Long regTime;
    private String customerName;
    private Long chipCount;
    private Long activateCount;
    private Long activateParamCount;

    /**
     * IDENTITY generation: id stays null until the insert assigns n_id.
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

    /**
     * A plain Long id, not a JPA association, so the owning Customer is loaded separately.
     */
    @Column(name = "n_customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    @Column(name = "c_name")
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Column(name = "n_reg_time")
    public Long getRegTime() {
        return regTime;
    }

    public void setRegTime(Long regTime) {
        this.regTime = regTime;
    }

    @Transient
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * chipCount, activateCount and activateParamCount are not persisted. They read null on a
     * loaded Project unless code sets them, and nothing here keeps activateCount within chipCount.
     */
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
