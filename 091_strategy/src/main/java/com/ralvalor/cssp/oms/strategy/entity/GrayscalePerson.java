/*
 * Serializable holder for one person entry: a record id plus account, name, mobile and identify
 * text, each read and written through plain getters and setters that perform no checks.
 */
package com.ralvalor.cssp.oms.strategy.entity;

import java.io.Serializable;

public class GrayscalePerson implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Long rather than long, so the id can be null when no record id is set.
     */
    private Long recordId;
    private String account;
    private String name;
    private String mobile;
    private String identify;

    public Long getRecordId() { return recordId; }
    public void setRecordId(Long recordId) { this.recordId = recordId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
}
