/*
 * Shared string flags for results, activation modes and sync states.
 */
package com.ralvalor.cssp.ams.assetmanager.utils;

/**
 * 常量信息类
 */
public class Constants {

	//响应码
	public static final String RESULT_FLAG_SUCCESS = "done";
	public static final String RESULT_FLAG_FAIL = "failed";
	//激活方式
	public static final String MODE_ACTIVATE_SYSTEM = "1";
	/**
	 * Values "1" and "2" are reused by the sync flags, so only the constant name tells the
	 * meanings apart.
	 */
	public static final String MODE_ACTIVATE_CLIENT = "2";
	
	//同步状态
	public static final String IS_SYNCH = "1";
	/**
	 * Not-synched is "2", not "0".
	 */
	public static final String IS_NOT_SYNCH = "2";
	
}
