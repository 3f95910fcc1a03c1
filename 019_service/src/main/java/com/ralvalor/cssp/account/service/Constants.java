/*
 * Holds the Redis key prefix under which account scores are stored.
 */
package com.ralvalor.cssp.account.service;

public class Constants {
    /**
     * 账户score的存储key
     */
    public static String REDIS_KEY_ACCOUNT_SCORE = "acc_score";
}
