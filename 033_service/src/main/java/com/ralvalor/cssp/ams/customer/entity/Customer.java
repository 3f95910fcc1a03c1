/*
 * Maps a customer to t_customer, with JPA annotations on the getters. It holds a generated id,
 * name, code, user service, integer role and model codes, and a registration time as a Long.
 * CustomerDao's native SQL aliases these same columns to these property names, so renaming either
 * side must be done in both places.
 */
package com.ralvalor.cssp.ams.customer.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 客户
 */
@Entity
@Table(name = "t_customer")
public class Customer implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String code;
    private String userService;
    private Integer role;
    private Integer model;
    private Long regTime;

    /**
     * IDENTITY leaves id null until the insert returns the database-generated n_id.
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

    @Column(name = "c_name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "c_code")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Column(name = "c_user_service")
    public String getUserService() {
        return userService;
    }

    public void setUserService(String userService) {
        this.userService = userService;
    }

    @Column(name = "n_role")
    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    @Column(name = "n_model")
    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    /**
     * A plain Long. CustomerDao sorts on n_reg_time DESC by default, so larger values are listed
     * first.
     */
    @Column(name = "n_reg_time")
    public Long getRegTime() {
        return regTime;
    }

    public void setRegTime(Long regTime) {
        this.regTime = regTime;
    }

}
