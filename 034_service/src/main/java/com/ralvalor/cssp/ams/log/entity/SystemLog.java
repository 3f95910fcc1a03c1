/*
 * Holds one system-log record as a plain serializable bean: where the entry came from as class and
 * method text, its content and time, three integer codes for type, level and module, and the
 * acting user's id, name and IP. The nested enums pair each constant with a fixed integer in a
 * public value field. Nothing in this class ties the Integer fields to those codes, so callers
 * must store the value themselves.
 */
package com.ralvalor.cssp.ams.log.entity;

import java.io.Serializable;

/**
 * 系统日志
 */
public class SystemLog implements Serializable {

    /**
     * Fixed at 1; changing it makes instances serialized earlier unreadable by Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String className;
    private String methodInfo;
    private String logContent;
    private Long logTime;
    private Integer logType;
    private Integer logLevel;
    private Integer modelType;
    private Long userId;
    private String userName;
    private String userIp;

    /** 日志类型 */
    public enum ENUM_LOG_TYPE {
        loginLog(1), // 登录日志
        operateLog(2), // 操作日志
        runtimeLog(3), // 运行日志
        securityLog(4); // 安全日志

        /**
         * A boxed Integer, unlike the int value of the other two enums, so compare it with equals
         * rather than ==, e.g. loginLog.value.equals(log.getLogType()).
         */
        public Integer value;

        private ENUM_LOG_TYPE(Integer i) {
            this.value = i;
        }
    }

    /** 日志所属模块 */
    public enum ENUM_LOG_MODEL_TYPE {
        customerManagerLog(1), // 客户管理
        assetManagerLog(2), // 资产管理
        cardActivateMonitiorLog(3), // 卡激活监控
        systemManagerLog(4); // 系统管理

        /**
         * A plain int, so passing it to setModelType(Integer) autoboxes it, e.g.
         * systemManagerLog.value becomes Integer 4.
         */
        public int value;

        private ENUM_LOG_MODEL_TYPE(int i) {
            this.value = i;
        }
    }

    /** 日志级别 */
    public enum ENUM_LOG_LEVEL {
        debug(1),
        info(2),
        warn(3),
        error(4),
        trace(5);

        /**
         * A plain int code that callers store through setLogLevel, e.g. warn.value is 3.
         */
        public int value;

        private ENUM_LOG_LEVEL(int i) {
            this.value = i;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodInfo() {
        return methodInfo;
    }

    public void setMethodInfo(String methodInfo) {
        this.methodInfo = methodInfo;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public Long getLogTime() {
        return logTime;
    }

    public void setLogTime(Long logTime) {
        this.logTime = logTime;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Integer getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(Integer logLevel) {
        this.logLevel = logLevel;
    }

    public Integer getModelType() {
        return modelType;
    }

    public void setModelType(Integer modelType) {
        this.modelType = modelType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

}
