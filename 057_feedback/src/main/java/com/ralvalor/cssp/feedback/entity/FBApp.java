/*
 * Serializable registered feedback app: the numeric row id, the string app id that other records
 * carry, and a display name.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

/**
 * 已注册的反馈应用
 */
public class FBApp implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String appId;
    private String appName;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
