/*
 * Produces a 32-byte random value as a BigInteger. SecureRandom fills the bytes, then the first
 * four are overwritten with the current Unix time in seconds, most significant byte first.
 */
package com.ralvalor.ec;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 随机因子产生器
 * 此类的目标是产生随机因子K
 *
 */
public class RandomGen {
	
	/**
	 * 产生32字节随机因子，随机因子的前4个字节是以秒为单位的Unix时间
	 */
	private static byte[] random_bytes = new byte[32];
	/**
	 * 产生随机数使用
	 */
	public static BigInteger randomGenerate() {
		//以秒为单位的系统时间，超出int范围时取最大值
		long temp = (System.currentTimeMillis() / 1000);
		int unix_time;
		// Seconds beyond the int range are clamped to Integer.MAX_VALUE.
		if ( temp > Integer.MAX_VALUE )
			unix_time = Integer.MAX_VALUE;
		else
			unix_time = (int)temp;
		SecureRandom sr = new SecureRandom();
		byte[] random_bytes = new byte[32];
		sr.nextBytes(random_bytes);
		random_bytes[0] = (byte)(unix_time >> 24);
		random_bytes[1] = (byte)(unix_time >> 16);
		random_bytes[2] = (byte)(unix_time >> 8);
		random_bytes[3] = (byte)(unix_time);
		
		// The clamp keeps byte 0's top bit clear for any post-1970 clock, so the signed
		// constructor gives a non-negative value.
		BigInteger bi = new BigInteger(random_bytes);
		
		return bi;
	}
	
}
