/*
 * Shared constants: a name for the system timer task, a default download path, a percentage base
 * of 100, and three enums whose codes classify log records by kind, business module and severity.
 * Each enum constant keeps its numeric code in a public value field, which callers read directly
 * instead of relying on the declaration order.
 */
package com.ralvalor.cssp.ams.core.entity;

import java.io.Serializable;

public class Constants implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String SYSTEM_TASK_NAME = "系统定时";
    public static final String STRING_FILE_DOWNLOAD_DEFAULT_PATH = "/download/";
    public static Integer PERCENT = 100;


    public enum ENUM_LOG_TYPE {
        loginLog(1), // 登录日志
        operateLog(2), // 操作日志
        runtimeLog(3), // 运行日志
        securityLog(4); // 安全日志

        public Integer value;

        private ENUM_LOG_TYPE(Integer i) {
            this.value = i;
        }
    }

    public enum ENUM_LOG_MODEL_TYPE {
        customerManagerLog(1), // 客户管理
        assetManagerLog(2), // 资产管理
        cardActivateMonitiorLog(3), // 卡激活监控
        systemManagerLog(4); // 系统管理

        public int value;

        private ENUM_LOG_MODEL_TYPE(int i) {
            this.value = i;
        }
    }

    public enum ENUM_LOG_LEVEL {
        debug(1), // debug
        info(2), // info
        warn(3), // warn
        error(4), // error
        /**
         * trace has code 5, above error, so the codes do not rise with verbosity.
         */
        trace(5); // trace

        public int value;

        private ENUM_LOG_LEVEL(int i) {
            this.value = i;
        }
    }
}
