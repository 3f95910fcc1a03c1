/*
 * Serializable client log upload. It carries the app id and version, OS type and version, device
 * name and IMEI, account and card id, a log time and a list of FBLogBean entries. It has no logic;
 * each field has a plain getter and setter.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 客户端日志上传信息
 */
public class FBClientLog implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appId;
    private String appVersion;
    /**
     * The OS type is an Integer code, while the OS version is free text.
     */
    private Integer osType;
    private String osVersion;
    private String deviceName;
    private String imei;
    private String account;
    private String cardId;
    /**
     * A boxed Long, so it stays null when the client sends no time.
     */
    private Long logTime;
    private List<FBLogBean> logBeans;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getOsType() {
        return osType;
    }

    public void setOsType(Integer osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Long getLogTime() {
        return logTime;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    public List<FBLogBean> getLogBeans() {
        return logBeans;
    }

    /**
     * The setter stores the caller's list itself, not a copy, and the field is null until set, so
     * readers should handle null.
     */
    public void setLogBeans(List<FBLogBean> logBeans) {
        this.logBeans = logBeans;
    }
}
