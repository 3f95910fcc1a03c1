/*
 * Serializable row of t_system_log, plus enums giving the integer codes for log level, log type
 * and module, and two display helpers. The helpers turn the stored type code and epoch-millisecond
 * time into strings and return "" when the field is null.
 */
package com.ralvalor.cssp.tpoms.log.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统日志(表 t_system_log)
 */
public class SystemLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日志级别, 名称与 LoggingEvent.getLevel() 一致 */
    public enum ENUM_LOG_LEVEL {
        /**
         * Codes run 1 to 4 from debug to error, and trace takes 5, so code order does not follow
         * severity order.
         */
        debug(1), info(2), warn(3), error(4), trace(5);
        /**
         * Public and non-final, unlike the value fields of the other two enums here.
         */
        public int value;
        ENUM_LOG_LEVEL(int value) {
            this.value = value;
        }
    }

    /** 日志类型 */
    public enum LogType {
        /**
         * Each type pairs its stored code with the label returned by getLogTypeLable().
         */
        loginLog(1, "登录日志"), operateLog(2, "操作日志"), runtimeLog(3, "运行日志"), securityLog(4, "安全日志");
        private final int value;
        private final String lable;
        LogType(int value, String lable) {
            this.value = value;
            this.lable = lable;
        }
        public int getValue() {
            return value;
        }
        public String getLable() {
            return lable;
        }
    }

    /** 日志模块 */
    public enum LogModelType {
        customerManager(1), assetManager(2), cardActivateMonitor(3), systemManager(4);
        private final int value;
        LogModelType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    private Long id;
    private Long userId;
    private String userName;
    private String userIp;
    /**
     * SystemLogDao always filters on this column. A null value binds NULL, and SQL equality with
     * NULL matches no rows.
     */
    private Long customId;
    private Integer modelType;
    private String logContent;
    private Integer logLevel;
    private Integer logType;
    private String className;
    private String methodInfo;
    /**
     * Epoch milliseconds, as read by new Date(logTime) in getLogTimeLable().
     */
    private Long logTime;

    /**
     * Linear scan of LogType for a matching code; the null check comes first because comparing
     * with an int unboxes logType. Example: logType 2 gives "操作日志", and a code outside 1 to 4
     * gives "".
     */
    public String getLogTypeLable() {
        if (logType != null) {
            for (LogType t : LogType.values()) {
                if (t.getValue() == logType) {
                    return t.getLable();
                }
            }
        }
        return "";
    }

    public String getLogTimeLable() {
        // A new SimpleDateFormat is built on each call, so no format instance is shared between
        // threads. It formats in the JVM default time zone.
        return logTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(logTime));
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIp() { return userIp; }
    public void setUserIp(String userIp) { this.userIp = userIp; }
    public Long getCustomId() { return customId; }
    public void setCustomId(Long customId) { this.customId = customId; }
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
}
