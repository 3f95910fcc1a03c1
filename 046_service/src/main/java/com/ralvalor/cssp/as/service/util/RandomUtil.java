/*
 * Builds 32-character tickets from the current time and a SecureRandom long, serialized through
 * one lock.
 */
package com.ralvalor.cssp.as.service.util;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 随机工具类
 */
public class RandomUtil {

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * 获取ticket 该方法为同步锁，确保多线程情况下的ticket唯一
     *
     * @return {@link String}
     */
    public static final synchronized String getTicket() {
        // The time gives about 11 hex digits and the random long up to 16 (fewer with leading
        // zeros), so random decimal digits are prefixed to reach exactly 32; e.g. 11 + 16 leaves 5
        // pad digits.
        StringBuffer random = new StringBuffer();
        //获取当前毫秒值并转化为16进制
        random.append(Long.toHexString(System.currentTimeMillis()));
        //获取安全随机数转换为16进制
        random.append(Long.toHexString(SECURE_RANDOM.nextLong()));
        //位数不足32位，以随机数字补全
        random.insert(0, RandomStringUtils.random(32 - random.length(), 0, 0, false, true, null, SECURE_RANDOM));
        return random.toString();
    }
}
