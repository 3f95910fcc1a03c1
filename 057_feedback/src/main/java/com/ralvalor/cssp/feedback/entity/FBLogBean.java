/*
 * Holds one client log entry as a plain mutable bean: module, network type, level, log code, text
 * content and crash time. ClientLogJdbcDao reads these per-entry values and pairs each entry with
 * the device and app fields of its enclosing FBClientLog to form one inserted row.
 */
package com.ralvalor.cssp.feedback.entity;

public class FBLogBean {
    private String appModule; //应用模块
    private Integer netType;
    private Integer level;
    private String content;
    /**
     * Boxed, so it may be null; it is bound to the n_log_code column.
     */
    private Integer logCode;
    /**
     * Boxed Long that may stay null; it is bound unchanged to n_crash_time.
     */
    private Long crashTime;

    public String getAppModule() {
        return appModule;
    }

    public void setAppModule(String appModule) {
        this.appModule = appModule;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLogCode() {
        return logCode;
    }

    public void setLogCode(Integer logCode) {
        this.logCode = logCode;
    }

    public Long getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(Long crashTime) {
        this.crashTime = crashTime;
    }

    @Override
    public String toString() {
        // Prints content in full, so a long log text appears whole wherever this bean is logged.
        return "FBLogBean [appModule=" + appModule + ", netType=" + netType + ", level=" + level + ", content="
                + content + ", logCode=" + logCode + ", crashTime=" + crashTime + "]";
    }
}
