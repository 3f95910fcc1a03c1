/*
 * Holds the service's shared settings and codes: mutable static ticket timing values that
 * AtasModule overwrites from configuration at startup, plus fixed push templates, message topics,
 * login types and bind states. The helper methods turn the minute-based settings into
 * epoch-millisecond times that decide when a ticket expires and whether it is extended.
 */
package com.ralvalor.cssp.as.service;

public class Constants {

    /**
     * 票根时效， 时间单位：分钟
     */
    public static long TICKET_PERIOD = 120;
    
    /**
     * 是否延长票据时效
     */
    public static boolean IS_PROLONG_TICKET = false;
    
    /**
     * 延长票据策略：true直接延长 ，false 在特定时间内进行延长
     */
    public static boolean STRATEGY_OF_PROLONG = true;
    
    /**
     * 票据时效延长时间参数
     */
    public static long BEFORE_INVALID_TIME = 20;
    
    /**
     * 票据无效解析定时任务的运行周期，单位：分钟
     */
    public static long INVALID_TICKET_TASK_PERIOD = 30;
    
    
	/**
	 * 信息推送失败定时任务的运行周期，单位：分钟
	 */
    public static long FAILURE_PN_MSG_TASK_PERIOD = 10;
    
    /*************************** 消息推送模版 ********************************/
    public static final String PN_MSG_TICKET_INVALID = "forceLogout";
    public static final String PN_MSG_USER_ONLINE = "loginNotice";
    public static final String PN_MSG_DEVICE_ACCOUNT_MODIFY = "deviceAccountModify";
    
    /*************************** SC消息主题 ********************************/
    /** 票据注销 **/
    public static final String SC_TOP_TICKET_INVALID = "ticketAsInvalidate";
    
    public static final String SC_TOP_DEVICE_UN_BIND = "deviceUnBind";
    
    public static final String SC_TOP_BIND_DEVICE = "bindDevice";
    
    public static final String SC_TOP_DEL_DEVICE = "deleteTerminalForAccount";

	/*************************** 登录方式 ********************************/
	/** 移动登录 **/
	public static final int LOGIN_TYPE_CHIP = 1;
	/** tf 登录 **/
	public static final int LOGIN_TYPE_TF = 2;
	/** usbkey 登录 **/
	public static final int LOGIN_TYPE_USBKEY = 3;
	
	/*************************** 绑定修改状态 ********************************/
	/** 绑定 **/
	public static final int MODIFY_TYPE_BIND = 1;
	/** 解绑定 **/
	public static final int MODIFY_TYPE_UN_BIND = 2;

	/*************************** 推送模板 ********************************/
	public static final int PN_MODEL_1 = 1;
	public static final int PN_MODEL_2 = 2;
	public static final int PN_MODEL_3 = 3;
	public static final int PN_MODEL_4 = 4;
	
	/**
	 * Converts minutes to milliseconds and adds them to now: with TICKET_PERIOD 120 the result is
	 * now + 7,200,000 ms.
	 */
	public static final long getTicketValidTime() {
		return Constants.TICKET_PERIOD * 60 * 1000 + System.currentTimeMillis();
	}
	
	/**
	 * Returns the prolong window in milliseconds, a duration rather than a timestamp: 20 minutes
	 * gives 1,200,000.
	 */
	public static final long getProlongTime() {
		return Constants.BEFORE_INVALID_TIME * 60 * 1000;
	}
	
	/**
	 * Returns invalidTime unchanged unless prolonging is on. With STRATEGY_OF_PROLONG true it
	 * always resets to now + TICKET_PERIOD. With false it resets only when the time left is within
	 * the window: 15 minutes left is within 20 and resets, while 30 minutes left keeps the old
	 * time. An already passed time gives a negative remainder and also resets.
	 */
	public static final long getTicketInvalidTime(long invalidTime){
		if(IS_PROLONG_TICKET){
			if(STRATEGY_OF_PROLONG){
				invalidTime = Constants.getTicketValidTime();
			}else{
				long time = invalidTime-System.currentTimeMillis();
				if(time <= Constants.getProlongTime()){
					invalidTime = Constants.getTicketValidTime();
				}
			}
		}
		return invalidTime;
	}
}
