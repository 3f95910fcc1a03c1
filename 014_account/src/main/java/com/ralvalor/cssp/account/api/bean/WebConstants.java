/*
 * Constants for the account API: timeouts, CA algorithm codes, the name under which USB key unlock
 * results are saved, and enums that map log types and levels to integer codes.
 */
package com.ralvalor.cssp.account.api.bean;

public class WebConstants {

    public static final int TERMINAL_BIND_TIMEOUT = 2;

    public static final int CA_ALG_RSA = 1;

    public static final int CA_ALG_SM2 = 2;

    //生成的key的失效时间
    public static final int USBKEY_UNLOCK_TIMEOUT = 30;

    public static final String USBKEY_UNLOCK_NAME = "pmc_usbkey_unlock";

    //日志类型
    public enum ENUM_LOG_TYPE {
        loginLog(1),//登录
        logoutLog(2),//退出
        operateLog(3),//操作日志
        InstructionLog(4),//指令日志
        securityLog(5);//安全日志

        /**
         * The integer code that saveLog writes into a log record's type field, for example
         * operateLog gives 3.
         */
        public int value;

        ENUM_LOG_TYPE(int value) {
            this.value = value;
        }
    }

    //日志级别
    public enum ENUM_LOG_LEVEL {
        debug(1),//debug
        info(2),//info
        warn(3),//warn
        error(4),//error
        trace(5);//trace

        /**
         * The integer code written into a log record's level field, for example info gives 2.
         */
        public int value;

        ENUM_LOG_LEVEL(int value) {
            this.value = value;
        }
    }
}
