/*
 * Shared numeric settings and log enums. Each enum constant carries an int code that is written
 * into SystemLogInfo records.
 */
package com.ralvalor.cssp.account.api.bean;

public class WebConstants {
    public static final int USBKEY_UNLOCK_TIMEOUT = 30; //usb key解锁超时时间
    public static final int TERMINAL_BIND_TIMEOUT = 2; //终端扫码登录超时时间

    public static final int CA_ALG_RSA = 1; //rsa算法
    public static final int CA_ALG_SM2 = 2; //sm2算法

    public enum ENUM_LOG_LEVEL {
        debug(1), info(2), warn(3), error(4), trace(5);

        /**
         * Public code read by callers; for example, BaseAccountApi.saveLog stores info as 2 and
         * operateLog as 3.
         */
        public int value;

        private ENUM_LOG_LEVEL(int value) {
            this.value = value;
        }

    }

    public enum ENUM_LOG_TYPE {
        loginLog(1),//登录日志
        logoutLog(2),
        operateLog(3),//操作日志
        InstructionLog(4),
        securityLog(5);
        public int value;

        private ENUM_LOG_TYPE(int value) {
            this.value = value;
        }

    }

}
