/*
 * Shared constants: the status string an SAS RPC call returns on success, paired query and update
 * keys of the form "<area>.show" and "<area>.set", server and system control commands, and numeric
 * settings. Only the first two fields are final. The rest are mutable statics, so a reassignment
 * anywhere changes the value for every reader.
 */
package com.ralvalor.cssp.gms.core;

/**
 * Constants定义了所有常量，所有的常量都在这里管理，如是整个项目中静态字段，也需要在这里进行申明
 *
 */
public class Constants {

    /**
     * SAS RPC 调用成功返回状态
     */
    public static final String SAS_RPC_SUCCESS_RETURN = "done";
    
    /**
     * 平均值
     */
    public static final Double AUTO_LOAD_AVERAGE_VALUE = 5d;

    /** 查询ntp信息 **/
    public static String CONFIG_TYPE_TIME = "ntp.show";
    /** 查询监控信息 **/
    public static String CONFIG_TYPE_MONITOR = "monitor.show";
    /** 查询日志上传信息 **/
    public static String CONFIG_TYPE_LOG = "loguploader.show";
    /** 查询alarm查询信息 **/
    public static String CONFIG_TYPE_ALARM = "alarm.show";
    /** 查询auth信息 **/
    public static String CONFIG_TYPE_AUTH = "auth.show";
    /** 查询policymanager **/
    public static String CONFIG_TYPE_POLICE = "policymanager.show";
    
    /** set ntp **/
    public static String CONFIG_TYPE_TIME_SET = "ntp.set";
    /** set 监控信息 **/
    public static String CONFIG_TYPE_MONITOR_SET = "monitor.set";
    /** set日志上传信息 **/
    public static String CONFIG_TYPE_LOG_SET = "loguploader.set";
    /** set alarm查询信息 **/
    public static String CONFIG_TYPE_ALARM_SET = "alarm.set";
    /** set auth信息 **/
    public static String CONFIG_TYPE_AUTH_SET = "auth.set";
    /** set policymanager **/
    public static String CONFIG_TYPE_POLICE_SET = "policymanager.set";
    
    public static Integer MONITOR_STEP_LENGTH = 300;
    
    /** 监控默认时间 **/
    public static Integer MONITOR_DEFAULT_TIME = 3;

    
    public static Integer PERCENT = 100;
    
    /**
     * Control commands use the same "<target>.<action>" key format as the config keys above.
     */
    public static String COMMAND_TYPE_STOP = "vpnserver.stop";
    public static String COMMAND_TYPE_START = "vpnserver.start";
    public static String COMMAND_TYPE_RESTART = "vpnserver.restart";
    public static String COMMAND_TYPE_REBOOT = "system.reboot";
    public static String COMMAND_TYPE_SHUTDOWN = "system.shutdown";
    public static String COMMAND_TYPE_AUTHNOW = "auth.authnow";
    
    /**
     * Factor between successive binary size units, e.g. 2048 / 1024 = 2.
     */
    public static Integer COMPUTER_UNIT = 1024;
  
}
