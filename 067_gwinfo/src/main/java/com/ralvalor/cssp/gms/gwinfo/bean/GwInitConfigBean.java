/*
 * Serializable holder for a gateway's initial configuration: monitoring, policy sync and
 * registration addresses, alarm, password and cipher settings, and audit and log options. Every
 * setting is free text except cipherType, which is a string array, so any parsing or range check
 * happens in the caller. The two export constants are static, so they are shared by all instances
 * and never serialized with one.
 */
package com.ralvalor.cssp.gms.gwinfo.bean;

import java.io.Serializable;

public class GwInitConfigBean implements Serializable {

    /**
     * Fixed value, so instances serialized earlier still deserialize after field changes that keep
     * the layout compatible; an incompatible change with the same value can fail or load wrong
     * data.
     */
    private static final long serialVersionUID = 1L;

    // 监控功能是否开启
    private String monitorStatus;

    // 监控执行周期（s）
    private String monitorCycle;

    // 监控地址
    private String monitorAddress;

    // 网关策略同步地址
    private String policyAddress;

    // 网关注册地址
    private String registerAddress;

    // 报警阀值
    private String alarmLevel;

    // 上报状态
    private String alarmStatus;

    // 报警地址
    private String alarmAddress;

    // 密码格式
    private String passType;

    // 密码加密类型
    private String[] cipherType;

    // 审计周期
    private String auditCycle;

    // 审计失败次数
    private String auditFailures;

    // 审计地址
    private String auditAddress;

    // 日志周期
    private String logCycle;

    // 日志地址
    private String logAddress;

    // 导出文件名
    public static final String FILENAME = "config";
    // 导出文件类型
    public static final String FILETYPE = ".tar";

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(String monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    /**
     * Returns the raw text; the field note gives the unit as seconds, so a caller turning it into
     * a delay must parse it and treat null or a non-number as unset or invalid.
     */
    public String getMonitorCycle() {
        return monitorCycle;
    }

    public void setMonitorCycle(String monitorCycle) {
        this.monitorCycle = monitorCycle;
    }

    public String getMonitorAddress() {
        return monitorAddress;
    }

    public void setMonitorAddress(String monitorAddress) {
        this.monitorAddress = monitorAddress;
    }

    public String getPolicyAddress() {
        return policyAddress;
    }

    public void setPolicyAddress(String policyAddress) {
        this.policyAddress = policyAddress;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getAlarmAddress() {
        return alarmAddress;
    }

    public void setAlarmAddress(String alarmAddress) {
        this.alarmAddress = alarmAddress;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits its elements changes
     * this bean's state too.
     */
    public String[] getCipherType() {
        return cipherType;
    }

    /**
     * Keeps the given reference, so later edits to the caller's array show up here; null leaves
     * the field null.
     */
    public void setCipherType(String[] cipherType) {
        this.cipherType = cipherType;
    }

    public String getAuditCycle() {
        return auditCycle;
    }

    public void setAuditCycle(String auditCycle) {
        this.auditCycle = auditCycle;
    }

    /**
     * A count kept as text, so comparing it with a number of failures needs a parse first, e.g.
     * "3" becomes 3.
     */
    public String getAuditFailures() {
        return auditFailures;
    }

    public void setAuditFailures(String auditFailures) {
        this.auditFailures = auditFailures;
    }

    public String getAuditAddress() {
        return auditAddress;
    }

    public void setAuditAddress(String auditAddress) {
        this.auditAddress = auditAddress;
    }

    /**
     * Same text form as the other cycle fields; no unit is stated here, so match the one used by
     * whatever reads it.
     */
    public String getLogCycle() {
        return logCycle;
    }

    public void setLogCycle(String logCycle) {
        this.logCycle = logCycle;
    }

    public String getLogAddress() {
        return logAddress;
    }

    public void setLogAddress(String logAddress) {
        this.logAddress = logAddress;
    }
}
