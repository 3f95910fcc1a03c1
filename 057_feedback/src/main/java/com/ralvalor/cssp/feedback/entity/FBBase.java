/*
 * Serializable core of a feedback entry: the id, the app id it belongs to, free-text contact
 * details and a time value.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 反馈基础信息
 */
public class FBBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String appId;
    private String contact;
    /**
     * The time is a boxed Long with no unit fixed by this class; it is null until set.
     */
    private Long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
