/*
 * Holds shared configuration values for the server: the default log index, the service name, PN
 * mode codes, the MQTT topic separator, AS time periods and client version bounds, and terminal
 * type codes. The final fields are fixed. AS_DATASOURCE, the period fields and the version bounds
 * are non-final statics, so any code can reassign them at run time and every reader then sees the
 * new value.
 */
package com.ralvalor.cssp.was.utils;

public class Const {

    public static final long DEFAULT_LOG_INDEX = -1;

    //服务名称
    public static final String SERVER_NAME= "AuthServer";

    //=====================================================================
    //  PN模式相关参数
    //=====================================================================
    public static final int PN_MODEL_2 = 2;            //PN双向模式
    public static final int PN_MODEL_4 = 4;            //PN四向模式

    //mqtt topic 分割字符
    public static final String TOPIC_SEPARATOR = "/";

    //=====================================================================
    //  AS系统参数
    //=====================================================================
    public static String AS_DATASOURCE = "AS_DATASOURCE";   //当前AS使用数据源

    /**
     * Evaluates to 1200, and TICKET_PERIOD below evaluates to 86400.
     */
    public static int CHALLENGE_PERIOD = 20*60;    //challenge保存时间
    public static int TICKET_PERIOD = 24*60*60;      //ticket的有效期
    public static int VALIDATE_CODE_PERIOD = 60;    //验证码的有效期

    public static int AVAILABLE_VERSION_NUMBER_MIN = 1003;       //服务支持的客户端最小版本号
    public static int AVAILABLE_VERSION_NUMBER_MAX = 999999;     //服务支持的客户端最大版本号

    //=====================================================================
    //  PM 终端控制参数
    //=====================================================================
    public static final String PM_DEV_TYPE_ANDROID = "ad";
    public static final String PM_DEV_TYPE_PC = "pc";
}
