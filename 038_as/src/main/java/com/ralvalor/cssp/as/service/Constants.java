/*
 * Holds fixed defaults and mutable static settings shared across the service, plus the ticket
 * expiry arithmetic built on them. The config.properties fields start at the values shown and are
 * overwritten by AsConfig at startup. The ticket methods read them on each call and convert
 * minutes to milliseconds.
 */
package com.ralvalor.cssp.as.service;

/**
 * 常量
 */
public class Constants {
    // DB库
    public static final String DB_PCS = "db::pcs";

    //默认服务信息
    public static final String IP = "127.0.0.1";
    public static final int PORT = 6666;
    public static final int MAXWORKTHREAD = 100;
    public static final long TIMEOUTMILLIS = 5000;

    /**
     * ** 以下为config.properties配置变量 **
     */
    //ticket有效期(分钟)
    public static long TICKET_PERIOD = 120l;
    //是否允许ticket自动延期
    public static boolean IS_PROLONG_TICKET = false;
    //ticket延期策略(true:每次直接延期至完整有效期; false:仅在临近失效时延期)
    public static boolean STRATEGY_OF_PROLONG = true;
    //延期规则(失效前N分钟内允许延期)
    public static long BEFORE_INVALID_TIME = 20l;
    //推送接口配置
    public static String PN_IP;
    /**
     * The raw pn.port string set by AsConfig; AsConfig keeps its own int copy with a default.
     */
    public static String PN_PORT;
    //ticket失效任务的间隔时间
    public static long INVALID_TICKET_TASK_PERIOD = 30l;
    //失败推送消息重新推送任务的间隔时间
    public static long FAILURE_PN_MSG_TASK_PERIOD = 10l;

    /**
     * SC 配置参数
     */
    public static String SC_IP;
    public static String SC_PORT;
    public static String SC_APP_ACCOUNT;
    public static String SC_APP_PASSWORD;
    public static String SC_APP_ID;

    /**
     * 常用常量
     */
    // SC消息主题（二次认证服务失效）
    public static final String SC_TOP_TICKET_INVALID = "pcsAsTicketInvalidate";
    // SC消息主题 (设备解绑)
    public static final String SC_TOP_DEVICE_UN_BIND = "pcsDeviceUnBind";
    // 推送消息类型:强退(单设备登录情况下需要将之前的设备强退)
    public static final String PN_MSG_FORCE_LOGOUT = "terminalForceLogout";
    // 推送消息类型:设备解绑
    public static final String PN_MSG_DEVICE_UN_BIND = "terminalDeviceUnBind";
    /**
     * 常用常量
     */
    //登陆证书类型(芯片登录)类型:芯片登录
    public static final int LOGIN_TYPE_CHIP = 1;
    //登陆证书类型(TF卡)
    public static final int LOGIN_TYPE_TF = 2;
    //登陆证书类型(USBKEY)
    public static final int LOGIN_TYPE_USBKEY = 3;
    // API接口超时时长(毫秒)
    public static int API_TIMEOUT;

    // API接口版本
    public static String API_VERSION;

    /**
     * 常用方法
     */

    //+--- 计算ticket有效时刻 begin ------------===============
    //得到ticket有效期
    public static final long getTicketValidTime() {
        // TICKET_PERIOD is in minutes, so the default 120 gives now plus 7,200,000 ms.
        return Constants.TICKET_PERIOD * 60000  + System.currentTimeMillis();
    }

    //得到允许延期的失效前时长(毫秒)
    public static final long getProlongTime() {
        // With the default 20 minutes this is 1,200,000 ms.
        return Constants.BEFORE_INVALID_TIME * 60000;
    }

    //得到ticket误差期间的有效时刻
    public static final long getTicketInvalidTime(long invalidTime) {
        //ticket是否允许自动延期
        if (IS_PROLONG_TICKET) {
            //true:直接延期至ticket有效期; false:剩余时间不超过延期时长时才延期至ticket有效期
            boolean strategy = STRATEGY_OF_PROLONG;
            if (strategy) {
                invalidTime = getTicketValidTime();
            }else {
                // 当前时刻与ticket失效时刻的差值
                long time = invalidTime - System.currentTimeMillis()  ;
                // With the defaults, a ticket expiring in 15 minutes has 900,000 ms left, which
                // does not exceed 1,200,000, so it moves to now plus 120 minutes; a ticket
                // expiring in 30 minutes keeps its time.
                if(time <= getProlongTime()) {
                    invalidTime = getTicketValidTime();
                }
            }

        }
        // When prolonging is off, the given time is returned unchanged.
        return invalidTime;
    }
    //+--- 计算ticket有效时刻 end ------------==========
}
