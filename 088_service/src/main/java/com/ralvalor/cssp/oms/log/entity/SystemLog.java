/*
 * Serializable log record: who acted (user id, name and IP), which module, which kind and level of
 * entry, the message text, the class and method involved, and when. The three nested enums supply
 * the integer codes for modelType, logType and logLevel. The record stores only the integers, so
 * callers set them from an enum constant's value field.
 */
package com.ralvalor.cssp.oms.log.entity;

import java.io.Serializable;

public class SystemLog implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userId;
    private String userName;
    private String userIp;
    /**
     * Takes ENUM_LOG_MODEL_TYPE codes; a value outside 1 to 4 is still accepted, because nothing
     * here checks it.
     */
    private Integer modelType;
    private String logContent;
    /**
     * Takes ENUM_LOG_LEVEL codes. trace has the highest code, 5, so a filter such as level >= warn
     * (3) also matches trace entries.
     */
    private Integer logLevel;
    /**
     * Takes ENUM_LOG_TYPE codes 1 to 4; as with the other codes, there is no range check.
     */
    private Integer logType;
    private String className;
    private String methodInfo;
    /**
     * Log time is a Long; this class does not fix its unit.
     */
    private Long logTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIp() { return userIp; }
    public void setUserIp(String userIp) { this.userIp = userIp; }
    public Integer getModelType() { return modelType; }
    public void setModelType(Integer modelType) { this.modelType = modelType; }
    public String getLogContent() { return logContent; }
    public void setLogContent(String logContent) { this.logContent = logContent; }
    public Integer getLogLevel() { return logLevel; }
    public void setLogLevel(Integer logLevel) { this.logLevel = logLevel; }
    public Integer getLogType() { return logType; }
    public void setLogType(Integer logType) { this.logType = logType; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getMethodInfo() { return methodInfo; }
    public void setMethodInfo(String methodInfo) { this.methodInfo = methodInfo; }
    public Long getLogTime() { return logTime; }
    public void setLogTime(Long logTime) { this.logTime = logTime; }

    /** Log kinds stored in t_oms_log_info (same codes as core Constants). */
    public enum ENUM_LOG_TYPE {
        /**
         * Stored in logType through value, e.g. an operation entry calls
         * setLogType(ENUM_LOG_TYPE.operateLog.value), which is 2.
         */
        loginLog(1), operateLog(2), runtimeLog(3), securityLog(4);
        public Integer value;
        ENUM_LOG_TYPE(Integer value) { this.value = value; }
    }

    public enum ENUM_LOG_MODEL_TYPE {
        /**
         * Module codes for modelType, e.g. systemManagerLog.value is 4.
         */
        customerManagerLog(1), assetManagerLog(2), cardActivateMonitiorLog(3), systemManagerLog(4);
        public Integer value;
        ENUM_LOG_MODEL_TYPE(Integer value) { this.value = value; }
    }

    public enum ENUM_LOG_LEVEL {
        /**
         * Level codes for logLevel, read through value, e.g. warn.value is 3.
         */
        debug(1), info(2), warn(3), error(4), trace(5);
        public Integer value;
        ENUM_LOG_LEVEL(Integer value) { this.value = value; }
    }
}
