/*
 * Serializable feedback record: the app it came from (id and name), how to reach the sender, an
 * account, a numeric type, the message content and a time. Fields are nullable wrappers, changed
 * only through setters and never validated.
 */
package com.ralvalor.cssp.oms.feedback.entity;

import java.io.Serializable;

public class FeedbackInf implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String appId;
    private String appName;
    private String contact;
    private String account;
    /**
     * type is a bare Integer code with no enum or range check here, so any value is accepted,
     * including null.
     */
    private Integer type;
    private String content;
    /**
     * time is a Long; this class does not fix its unit.
     */
    private Long time;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
}
