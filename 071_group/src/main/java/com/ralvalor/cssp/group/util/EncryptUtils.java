/*
 * Stateless static helpers over the JCE for asymmetric encryption, signatures, DES encryption and
 * digests. Each byte[] method gets a fresh Cipher, Signature or MessageDigest per call, so calls
 * share no state. The String overloads encode text as UTF-8 and ciphertext or signatures as
 * Base64, so a String from publicEncrypt, encrypt or sign is the form that privatecDecrypt,
 * decrypt or verifySignature expects. Symmetric calls all go through toKey, which builds DES keys
 * only. The digest helpers return hex strings, and generateDigest picks between them by name.
 */
package com.ralvalor.cssp.group.util;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class EncryptUtils
{
	/**
	 * Names matched exactly and case-sensitively by the switch in generateDigest, so "md5" falls
	 * to the default branch.
	 */
	public static final String D_SM3 = "SM3";
	public static final String D_MD5 = "MD5";
	
  

	public static byte[] publicEncrypt(String transformation, PublicKey publicKey, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] results = cipher.doFinal(data);
		return results;
	}

	public static byte[] privatecDecrypt(String transformation, PrivateKey privateKey, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		byte[] results = cipher.doFinal(data);
		return results;
	}

	public static String publicEncrypt(String transformation, PublicKey publicKey, String data) throws Exception
	{
		String encryptData = Base64.encodeBase64String(publicEncrypt(transformation, publicKey, data.getBytes("utf-8")));
		return encryptData;
	}

	/**
	 * Reverses the String publicEncrypt: Base64-decodes the input, decrypts it, then reads the
	 * plain bytes back as UTF-8.
	 */
	public static String privatecDecrypt(String transformation, PrivateKey privateKey, String data) throws Exception
	{
		String encryptData = new String(privatecDecrypt(transformation, privateKey, Base64.decodeBase64(data)), "UTF-8");
		return encryptData;
	}

	public static byte[] sign(String algo, PrivateKey privateKey, byte[] data) throws Exception
	{
		Signature sign = Signature.getInstance(algo);
		sign.initSign(privateKey);
		sign.update(data);
		byte[] signature = sign.sign();
		return signature;
	}

	/**
	 * Same steps as the byte[] sign, but it signs the UTF-8 bytes of the text and Base64-encodes
	 * the result, which is the form the String verifySignature decodes.
	 */
	public static String sign(String algo, PrivateKey privateKey, String data) throws Exception
	{
		Signature sign = Signature.getInstance(algo);
		sign.initSign(privateKey);
		sign.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeBase64String(sign.sign());
		return signature;
	}

	public static boolean verifySignature(String algo, PublicKey publicKey, byte[] data, byte[] signature)
			throws Exception
	{
		Signature sign = Signature.getInstance(algo);
		sign.initVerify(publicKey);
		sign.update(data);
		// The result is the boolean from Signature.verify; a badly formed signature can make
		// verify throw SignatureException rather than return false.
		if (sign.verify(signature))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean verifySignature(String algo, PublicKey publicKey, String data, String signature)
			throws Exception
	{
		Signature sign = Signature.getInstance(algo);
		sign.initVerify(publicKey);
		sign.update(data.getBytes("UTF-8"));
		if (sign.verify(Base64.decodeBase64(signature)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	

	public static byte[] encrypt(String transformation, byte[] key, byte[] data) throws Exception
	{
		Key k = toKey(transformation, key);
		
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		byte[] results = cipher.doFinal(data);
		return results;
	}
	
	/**
	 * The UTF-8 bytes of the key string become the DES key material, so the string must encode to
	 * at least 8 bytes; DESKeySpec uses only the first 8.
	 */
	public static String encrypt(String transformation, String key, String data) throws Exception
	{
		Key k = toKey(transformation, key.getBytes("utf-8"));
		
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		String encryptData = Base64.encodeBase64String(cipher.doFinal(data.getBytes("utf-8")));
		return encryptData;
	}

	public static byte[] decrypt(String transformation, byte[] key, byte[] data) throws Exception
	{
		Key k = toKey(transformation, key);
		
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, k);
		byte[] results = cipher.doFinal(data);
		return results;
	}
	
	public static String decrypt(String transformation, String key, String data) throws Exception
	{
		Key k = toKey(transformation, key.getBytes("UTF-8"));
		
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, k);
		String encryptData = new String(cipher.doFinal(Base64.decodeBase64(data)), "UTF-8");
		return encryptData;
	}
	

	/**
	 * Takes the part of the transformation before the first "/" as the algorithm:
	 * "DES/ECB/PKCS5Padding" gives "DES" and builds a DES SecretKey, while any other name, such as
	 * "AES/CBC/...", throws.
	 */
	private static Key toKey(String transformation, byte[] key) throws Exception
	{
		String[] algo = transformation.split("/");
		
		if (algo[0].equals("DES"))
		{
			KeySpec keySpec = new DESKeySpec(key);

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo[0]);
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			return secretKey;
		}
		else
		{
			throw new Exception("Not support algorithm");
		}
	}
	
	/**
	 * Recovers the bytes that the private key encrypted by decrypting the signature with the
	 * public key under PKCS#1 padding. It then compares them with the SHA-1 of the data. This
	 * matches output from sha1WithRsaSign, which encrypts the bare 20-byte digest.
	 */
	public static boolean sha1WithRsaVerifySignature(PublicKey publicKey, byte[] data, byte[] signature) throws Exception {
		
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		cipher.update(signature);
		byte[] plainHash = cipher.doFinal();

		System.out.println(new String(data));
		System.out.println(signature.length);

		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
		byte[] oriHash = messageDigest.digest(data);

		// 解出的摘要必须与原文摘要长度一致
		if (plainHash.length != oriHash.length)
			return false;
		// Any differing byte rejects the signature; reaching the end means every one of the digest
		// bytes matched.
		for (int i = 0; i < plainHash.length; i++) {
			if (plainHash[i] != oriHash[i])
				return false;
		}
		return true;
	}
	
	/**
	 * Hashes the data with SHA-1 and encrypts the 20-byte digest with the private key, producing
	 * what sha1WithRsaVerifySignature checks.
	 */
	public static byte[] sha1WithRsaSign(String algo, PrivateKey privateKey, byte[] data) throws Exception {
		
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
		
		messageDigest.update(data);
		byte[] digestData = messageDigest.digest();

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		
		byte[] signData = cipher.doFinal(digestData);
		return signData;
	}

	/**
	 * @Description: 生成MD5摘要的十六进制小写字符串
	 */
	public static String toMD5(String base64Str) throws NoSuchAlgorithmException {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		MessageDigest message = MessageDigest.getInstance("MD5");
		message.update(base64Str.getBytes());
		byte[] md = message.digest();

		int j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i];
			// The byte widens to a sign-extended int, so >>> 4 & 0xf keeps only the high nibble:
			// byte 0xAB (-85) gives index 10 ('a') and then 11 ('b'). The 16 MD5 bytes give 32
			// characters.
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		return new String(str);
	}
	
	/**
	 * @Description: 生成UID（SM3摘要前5字节的大写十六进制）
	 * @param value
	 */
    public static String generate(String value) {
        String uId = "";
        if (StringUtils.isBlank(value)) {
            return uId;
        }
        // SM3Digest is used as update then doFinal. Its result must hold at least 5 bytes for the
        // arraycopy that follows.
        SM3Digest deDigest = new SM3Digest();
        deDigest.update(value.getBytes());
        byte[] result = deDigest.doFinal();
        byte[] temp = new byte[5];
        System.arraycopy(result, 0, temp, 0, 5);
        String tempStr = "";
        for (int i = 0; i < temp.length; i++) {
            tempStr = Integer.toHexString(temp[i] & 0xff);
            // toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to "0a"; five
            // bytes always give 10 characters before uppercasing.
            if (tempStr.length() < 2) {
                uId += "0";
            }
            uId += tempStr; 
        }
        return uId.toUpperCase();
    }

	/**
	 * @Description: 根据算法类型生成数字摘要，不支持的类型返回null
	 * @param value
	 * @param algorithm
	 * @throws NoSuchAlgorithmException
	 */
	public static String generateDigest(String value,String algorithm) throws NoSuchAlgorithmException {
		String digest = null;
		// A switch on a null String throws NullPointerException, so a null algorithm never reaches
		// the default branch.
		switch (algorithm) {
		case D_MD5:
			digest = toMD5(value);
			break;
		case D_SM3:
			digest = generate(value);
			break;
		default:
			break;
		}
		return digest;
	}
	
}
