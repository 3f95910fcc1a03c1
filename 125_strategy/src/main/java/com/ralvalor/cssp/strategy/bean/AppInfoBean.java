/*
 * Describes one app inside a strategy: its name, package, description, strategy text, support type
 * and version, plus an int action. Contents carries a list of these. The query test reads
 * packageName from the JSON response, for example "pkg.chat" for the gray release.
 */
package com.ralvalor.cssp.strategy.bean;

import java.io.Serializable;

/**
 * 策略中的应用信息
 */
public class AppInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int action;
    private String appName;
    private String description;
    private String packageName;
    private String strategy;
    private String supportType;
    /**
     * The property name is kept as spelled, so its getter and setter pair is getSupportVertion and
     * setSupportVertion.
     */
    private String supportVertion;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public String getSupportVertion() {
        return supportVertion;
    }

    public void setSupportVertion(String supportVertion) {
        this.supportVertion = supportVertion;
    }
}
