package com.ralvalor.cssp.as.service.util;

import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptUtils {

	/**
	 * RSA公钥加密
	 * 
	 * @param transformation
	 *            参考 RSA/ECB/PKCS1Padding
	 * @param publicKey
	 *            公钥
	 * @param data
	 *            待加密数据
	 * @return 加密后数据
	 */
	public static byte[] publicEncrypt(String transformation, PublicKey publicKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] results = cipher.doFinal(data);
		return results;
	}
	
	/**
	 * RSA私钥解密
	 * 
	 * @param transformation
	 *            参考 "RSA/ECB/PKCS1Padding"
	 * @param privateKey
	 *            私钥
	 * @param data
	 *            待解密数据
	 * @return 解密后数据
	 */
	public static byte[] privatecDecrypt(String transformation, PrivateKey privateKey, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		byte[] results = cipher.doFinal(data);
		return results;
	}

	/**
	 * RSA/ECB/PKCS1加密
	 * 
	 * @param transformation
	 *            参考 "RSA/ECB/PKCS1Padding"
	 * @param publicKey
	 *            公钥
	 * @param data
	 *            待加密数据
	 * @return 加密后数据base64数据
	 */
	public static String publicEncrypt(String transformation, PublicKey publicKey, String data) throws Exception {
		String encryptData = Base64.encodeBase64String(publicEncrypt(transformation, publicKey, data.getBytes("utf-8")));
		return encryptData;
	}

	
	/**
	 * RSA/ECB/PKCS1解密
	 * 
	 * @param transformation
	 *            参考 "RSA/ECB/PKCS1Padding"
	 * @param privateKey
	 *            私钥
	 * @param data
	 *            待解密数据
	 * @return 解密后数据
	 */
	public static String privatecDecrypt(String transformation, PrivateKey privateKey, String data) throws Exception {
		String encryptData=new String( privatecDecrypt(transformation, privateKey, Base64.decodeBase64(data)),"UTF-8");
		return encryptData;
	}

	/**
	 * 签名
	 * 
	 * @param algo
	 * @param privateKey
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] sign(String algo, PrivateKey privateKey, byte[] data) throws Exception {
		Signature sign = Signature.getInstance(algo);
		sign.initSign(privateKey);
		sign.update(data);
		byte[] signature = sign.sign();
		return signature;
	}
	
	/**
	 * 签名
	 * 
	 * @param algo
	 * @param privateKey
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static String sign(String algo, PrivateKey privateKey, String data) throws Exception {
		Signature sign = Signature.getInstance(algo);
		sign.initSign(privateKey);
		sign.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeBase64String(sign.sign());
		return signature;
	}

	/**
	 * 验证签名
	 * 
	 * @param algo
	 * @param publicKey
	 * @param data
	 * @param signature
	 * @return
	 * @throws Exception
	 */
	public static boolean verifySignature(String algo, PublicKey publicKey, byte[] data,byte[] signature) throws Exception {
		Signature sign = Signature.getInstance(algo);
		sign.initVerify(publicKey);
		sign.update(data);
		if (sign.verify(signature)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 验证签名
	 * 
	 * @param algo
	 * @param publicKey
	 * @param data
	 * @param signature
	 * @return
	 * @throws Exception
	 */
	public static boolean verifySignature(String algo, PublicKey publicKey, String data,String signature) throws Exception {
		Signature sign = Signature.getInstance(algo);
		sign.initVerify(publicKey);
		sign.update(data.getBytes("UTF-8"));
		if (sign.verify(Base64.decodeBase64(signature))) {
			return true;
		}
		return false;
	}

	/**
	 * 加密
	 * 
	 * @param transformation
	 *            加密算法加模式 "DES/ECB/PKCS5Padding"
	 * @param key
	 *            DES 8个字节
	 * @param data
	 *            待加密数据
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(String transformation, byte[] key, byte[] data) throws Exception {
		Key k = toKey(transformation, key);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		byte[] results = cipher.doFinal(data);
		return results;

	}

	/**
	 * 加密
	 * 
	 * @param transformation
	 *            加密算法加模式 "DES/ECB/PKCS5Padding"
	 * @param key
	 *            DES 8个字节
	 * @param data
	 *            待加密数据
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String transformation, String key, String data) throws Exception {
		Key k = toKey(transformation, key.getBytes("utf-8"));
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		String encryptData = Base64.encodeBase64String(cipher.doFinal(data.getBytes("utf-8")));
		return encryptData;

	}

	/**
	 * 解密
	 * 
	 * @param transformation
	 *            加密算法加模式 "DES/ECB/PKCS5Padding"
	 * @param key
	 *            DES 8个字节
	 * @param data
	 *            待解密数据
	 * @return
	 * @throws Exception
	 */
	public static byte[] decrypt(String transformation, byte[] key, byte[] data) throws Exception {
		Key k = toKey(transformation, key);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, k);
		byte[] results = cipher.doFinal(data);
		return results;

	}

	/**
	 * 解密
	 * 
	 * @param transformation
	 *            加密算法加模式 "DES/ECB/PKCS5Padding"
	 * @param key
	 *            DES 8个字节
	 * @param data
	 *            待解密数据
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String transformation, String key, String data) throws Exception {
		Key k = toKey(transformation, key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, k);
		String encryptData = new String( cipher.doFinal(Base64.decodeBase64(data)),"UTF-8");
		return encryptData;

	}

	/**
	 * 转换密钥
	 * 
	 * @param transformation
	 *            加密算法 “DES”
	 * @param key
	 *            密钥
	 * @return
	 */
	private static Key toKey(String transformation, byte[] key) throws Exception {
		String[] algo = transformation.split("/");
		if (algo[0].equals("DES")) {
			KeySpec keySpec = new DESKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo[0]);
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			return secretKey;
		}
		throw new Exception("Not support algorithm");
	}
    
    /**
     * 验证签名
     * 
     * @param publicKey
     * @param data
     * @param signature
     * @return
     * @throws Exception
     */
    public static boolean sha1WithRsaVerifySignature(PublicKey publicKey, byte[] data,byte[] signature) throws Exception {
    	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		cipher.update(signature);
		byte[]  plainHash = cipher.doFinal();
		System.out.println(new String(data));
		System.out.println(signature.length);
		MessageDigest messageDigest =  MessageDigest.getInstance("SHA-1");
		//update or digest have the same effect
		byte[]  oriHash = messageDigest.digest(data);
		return MessageDigest.isEqual(plainHash, oriHash);
    }
    
    /**
     * 签名算法
     * 
     * @param algo
     * @param privateKey
     * @param data
     * @return
     * @throws Exception
     */
    public static byte[] sha1WithRsaSign(String algo, PrivateKey privateKey, byte[] data) throws Exception {
    		MessageDigest messageDigest =  MessageDigest.getInstance("SHA-1");
    		messageDigest.update(data);
    		byte[] digestData = messageDigest.digest();
    		
    		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
    		byte[] signData = cipher.doFinal(digestData);
    		return signData;
    }

}
