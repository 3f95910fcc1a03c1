package com.ralvalor.sm2;

import java.math.BigInteger;

/**
 *	SM2加解密接口
 */
public interface ISM2Cipher {
	/**
	 * 明文加密
	 * @param pubkeyBase64
	 * @param plainText
	 * @return cipherText
	 */
	byte[] encrypt(String pubkeyBase64 , byte[] plainText);
	/**
	 * 密文解密
	 * @param privateBase64
	 * @param cipherText
	 * @return plainText
	 */
	byte[] decrypt(String privateBase64 , byte[] cipherText);
	
	/**
	 * 签名算法
	 * @param prikeyBase64
	 * @param message
	 * @return 签名值，索引0为R，索引1为S
	 */
	BigInteger[] sign(String prikeyBase64 , byte[] message);
	/**
	 * 签名验证
	 * @param pubkeyBase64
	 * @param rs 签名值，索引0为R，索引1为S
	 * @param message
	 * @return true 成功；false 验证失败
	 */
	boolean verify(String pubkeyBase64 , BigInteger[] rs , byte[] message );

	/**
	 * 明文加密
	 * 国标方式处理
	 * @param pubkeyBase64
	 * @param plainText
	 * @return cipherText
	 */
	byte[] encrypt_gb(String pubkeyBase64 , byte[] plainText);
	/**
	 * 密文解密
	 * 国标方式处理
	 * @param privateBase64
	 * @param cipherText
	 * @return plainText
	 */
	byte[] decrypt_gb(String privateBase64 , byte[] cipherText);
}
