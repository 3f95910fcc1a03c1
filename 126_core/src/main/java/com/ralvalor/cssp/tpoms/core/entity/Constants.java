/*
 * Holds shared constants: an application id prefix and three log enums. Each enum constant pairs a
 * name with a numeric code, set by its private constructor and read from the public value field.
 */
package com.ralvalor.cssp.tpoms.core.entity;

import java.io.Serializable;

public class Constants implements Serializable{
    private static final long serialVersionUID = 1L;
    public static final String APP_ID_AT = "AT+";

    //日志类型枚举
    public enum ENUM_LOG_TYPE {
        /**登陆日志**/
        loginLog(1),
        /**操作日志**/
        operateLog(2),
        /**运行日志**/
        runtimeLog(3),
        /**安全日志**/
        securityLog(4);
        /**
         * Boxed Integer, unlike the int codes of the other two enums; codes run 1 to 4 in
         * declaration order.
         */
        public Integer value;
        private ENUM_LOG_TYPE(Integer value) {
            this.value = value;
        }
    }
    //日志模块枚举
    public enum ENUM_LOG_MODEL_TYPE {
        /**用户管理**/
        customerManagerLog(1),
        /**资产管理**/
        assetManagerLog(2),
        /**卡激活监控**/
        cardActivateMonitiorLog(3),
        /**系统管理**/
        systemManagerLog(4);
        public int value;
        private ENUM_LOG_MODEL_TYPE(int value) {
            this.value = value;
        }
    }
    //日志级别枚举
    public enum ENUM_LOG_LEVEL {
        debug(1),
        info(2),
        warn(3),
        error(4),
        /**
         * Codes follow declaration order, so trace gets 5, the highest code, rather than the
         * lowest.
         */
        trace(5);
        public int value;
        private ENUM_LOG_LEVEL(int value) {
            this.value = value;
        }
    }

}
