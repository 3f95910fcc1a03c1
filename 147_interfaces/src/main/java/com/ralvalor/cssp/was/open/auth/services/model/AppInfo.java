/*
 * Serializable open-auth app record holding app id, name, package name, secret key and openId.
 * Each field has a one-line getter and setter with no checks.
 */
package com.ralvalor.cssp.was.open.auth.services.model;

import java.io.Serializable;

/**
 * An open-auth app as cached from t_open_app_info (returned by AuthService.getAppInfoByAppId).
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String appName;
    private String appPackageName;
    /**
     * Serialized like every other field, so each serialized copy of the record includes this
     * value.
     */
    private String appSecretKey;
    private String openId;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppPackageName() { return appPackageName; }
    public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
    public String getAppSecretKey() { return appSecretKey; }
    public void setAppSecretKey(String appSecretKey) { this.appSecretKey = appSecretKey; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
}
