/*
 * Carries a strategy's form fields between layers as a Serializable bean: application and package
 * names, description, message type, version, path, strategy content and a status number. Each
 * field is a plain property with its own getter and setter, and none of them checks, defaults or
 * converts its value, so any field may be null.
 */
package com.ralvalor.cssp.oms.strategy.bean;

import java.io.Serializable;

public class StrategyFormBean implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies stay readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String appName;
    private String packageName;
    private String desc;
    private String msgType;
    private String version;
    private String path;
    private String strategyContent;
    /**
     * Integer rather than int, so an unset status stays null instead of reading as 0.
     */
    private Integer status;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getMsgType() { return msgType; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getStrategyContent() { return strategyContent; }
    public void setStrategyContent(String strategyContent) { this.strategyContent = strategyContent; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
