/*
 * Defines the integer codes written to log records: each enum ties a log type, module or level
 * name to a number held in its value field. It also holds a string prefix constant.
 */
package com.ralvalor.cssp.oms.core.entity;

import java.io.Serializable;

public class Constants implements Serializable{

    private static final long serialVersionUID = 1L;
    
	/**
	 *
	 * 类型：主要用于表t_oms_log_info的日志类型
	 * >1、登录日志，2、操作日志，3、运行日志,4、安全日志
	 */
	public enum ENUM_LOG_TYPE {
		/**
		 * The codes start at 1 and are set explicitly, so they differ from ordinal(): runtimeLog
		 * has ordinal 2 but value 3.
		 */
		loginLog(1),operateLog(2),runtimeLog(3),securityLog(4);
		public Integer value;
        private ENUM_LOG_TYPE(Integer value){this.value=value;}
	};
	
	/**
	 * 
	 * 类型：主要用于表t_oms_log_info的日志模块类型
	 * >1、客户管理，2、资产管理，3、卡片激活监控，4、系统管理
	 */
	public enum ENUM_LOG_MODEL_TYPE {
		customerManagerLog(1),assetManagerLog(2),cardActivateMonitiorLog(3),systemManagerLog(4);
		public int value;
        private ENUM_LOG_MODEL_TYPE(int value){this.value=value;}
	};
	
	/**
	 * 
	 * 类型：主要用于表t_oms_log_info的日志等级类型
	 * >1、debug，2、info，3、warn，4、error，5,trace
	 */
	public enum ENUM_LOG_LEVEL{
		/**
		 * Trace takes 5, after error's 4, so comparing value does not rank levels by verbosity.
		 */
		debug (1), info (2), warn(3), error(4),trace(5);
		  
		public int value;
		
        private ENUM_LOG_LEVEL(int value){this.value=value;}
        
    };
    
    public static final String APP_ID_AT = "AT+";
    
}
