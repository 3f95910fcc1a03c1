/*
 * Redis key names read by the jedis actions for account scores and server configs.
 */
package com.ralvalor.cssp.account.service;

public class Constants {
	
	public static String REDIS_KEY_ACCOUNT_SCORE = "acc_score";
	
	public static String REDIS_KEY_OMS_SERVER_CONFIG = "serverConfig";
}
