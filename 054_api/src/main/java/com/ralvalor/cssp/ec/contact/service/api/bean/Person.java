/*
 * Serializable person record handed to callers: id, name, account, department id, sort order,
 * update stamp, type, EC code, a mobile string and three ksf fields. It has no logic; each field
 * has a plain getter and setter. Every field is a reference type, so any value that was never set
 * reads as null.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;

/**
 * A person as cached in the Redis hash ecContact:p:&lt;id&gt; (mobile: the person's mobiles, comma separated), plus the key fields the web API adds.
 */
public class Person implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String account;
    private Long deptId;
    private Integer sort;
    /**
     * This is a boxed Long, so an unset stamp stays null, unlike the primitive long in DeptInfo.
     */
    private Long lastUpdateStatus;
    private Integer type;
    private String ecCode;
    /**
     * One string holds several numbers. The service test splits it on commas and compares the
     * parts as a set, so the order of the numbers is not fixed.
     */
    private String mobile;
    private String ksf;
    private String ksfId;
    private Long ksfKuepId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * A caller unboxing this value into a long gets a NullPointerException when it was never set.
     */
    public Long getLastUpdateStatus() {
        return lastUpdateStatus;
    }

    public void setLastUpdateStatus(Long lastUpdateStatus) {
        this.lastUpdateStatus = lastUpdateStatus;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getEcCode() {
        return ecCode;
    }

    public void setEcCode(String ecCode) {
        this.ecCode = ecCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getKsf() {
        return ksf;
    }

    public void setKsf(String ksf) {
        this.ksf = ksf;
    }

    public String getKsfId() {
        return ksfId;
    }

    public void setKsfId(String ksfId) {
        this.ksfId = ksfId;
    }

    public Long getKsfKuepId() {
        return ksfKuepId;
    }

    public void setKsfKuepId(Long ksfKuepId) {
        this.ksfKuepId = ksfKuepId;
    }
}
