package com.ralvalor.cssp.as.api.util;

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

/**
 * 加密解密工具类
 */
public class EncryptUtils {

    /**
     * 模式/填充:AES/CBC/NoPadding (128) AES/CBC/PKCS5Padding (128) AES/ECB/NoPadding (128)
     * AES/ECB/PKCS5Padding (128) DES/CBC/NoPadding (56) DES/CBC/PKCS5Padding (56)
     * DES/ECB/NoPadding (56) DES/ECB/PKCS5Padding (56) DESede/CBC/NoPadding (168)
     * DESede/CBC/PKCS5Padding (168) DESede/ECB/NoPadding (168)
     * DESede/ECB/PKCS5Padding (168) RSA/ECB/PKCS1Padding (1024, 2048)
     * RSA/ECB/OAEPWithSHA-1AndMGF1Padding (1024, 2048)
     * RSA/ECB/OAEPWithSHA-256AndMGF1Padding (1024, 2048)
     */

    /**
     * 公钥非对称加密
     * 
     * @param algorithm 算法/模式/填充
     * @param publicKey 公钥
     * @param plainData 明文数据
     * @return 密文数据
     * @throws Exception
     */
    public static byte[] publicEncrypt(String algorithm, PublicKey publicKey, byte[] plainData)
        throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 传入编码数据并返回编码结果
        byte[] results = cipher.doFinal(plainData);
        return results;
    }

    /**
     * 私钥非对称解密
     * 
     * @param algorithm 算法/模式/填充
     * @param privateKey 私钥
     * @param cipherData 密文数据
     * @return 明文数据
     * @throws Exception
     */
    public static byte[] privatecDecrypt(String algorithm, PrivateKey privateKey, byte[] cipherData)
        throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // 传入编码数据并返回编码结果
        byte[] results = cipher.doFinal(cipherData);
        return results;
    }

    /**
     * 公钥非对称加密
     * 
     * @param algorithm 算法/模式/填充
     * @param publicKey 公钥
     * @param plainData 明文数据
     * @return Base64编码密文数据
     * @throws Exception
     */
    public static String publicEncrypt(String algorithm, PublicKey publicKey, String plainData)
        throws Exception {

        String encryptData = Base64.encodeBase64String(publicEncrypt(algorithm, publicKey,
            plainData.getBytes("utf-8")));

        return encryptData;
    }

    /**
     * 私钥非对称解密
     * 
     * @param algorithm 算法/模式/填充
     * @param privateKey 私钥
     * @param cipherData Base64编码密文数据
     * @return 明文数据
     * @throws Exception
     */
    public static String privatecDecrypt(String algorithm, PrivateKey privateKey, String cipherData)
        throws Exception {
        String encryptData = new String(privatecDecrypt(algorithm, privateKey,
            Base64.decodeBase64(cipherData)), "UTF-8");

        return encryptData;
    }

    /**
     * 私钥签名
     * 
     * @param algo 签名算法
     * @param privateKey 私钥
     * @param data 原始数据
     * @return 签名字节数据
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
     * 私钥签名
     * 
     * @param algo 签名算法
     * @param privateKey 私钥
     * @param data 原始数据
     * @return 签名Base64编码数据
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
     * 公钥验签
     * 
     * @param algo 签名算法
     * @param publicKey 公钥
     * @param data 原始数据
     * @param signData 签名字节数据
     * @return 是否匹配
     * @throws Exception
     */
    public static boolean verifySignature(String algo, PublicKey publicKey, byte[] data,
                                          byte[] signData) throws Exception {
        Signature sign = Signature.getInstance(algo);
        sign.initVerify(publicKey);
        sign.update(data);
        if (sign.verify(signData)) {
            return true;
        }

        return false;
    }

    /**
     * 公钥验签
     * 
     * @param algo 签名算法
     * @param publicKey 公钥
     * @param data 原始数据
     * @param signData 签名Base64编码数据
     * @return 是否匹配
     * @throws Exception
     */
    public static boolean verifySignature(String algo, PublicKey publicKey, String data,
                                          String signData) throws Exception {
        Signature sign = Signature.getInstance(algo);
        sign.initVerify(publicKey);
        sign.update(data.getBytes("UTF-8"));
        if (sign.verify(Base64.decodeBase64(signData))) {
            return true;
        }

        return false;
    }

    /**
     * 对称加密
     * 
     * @param algorithm 算法/模式/填充
     * @param keyData 密钥
     * @param plainData 原始数据
     * @return 密文数据
     * @throws Exception
     */
    public static byte[] encrypt(String algorithm, byte[] keyData, byte[] plainData)
        throws Exception {
        Key key = toKey(algorithm, keyData);
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 传入编码数据并返回编码结果
        byte[] results = cipher.doFinal(plainData);
        return results;
    }

    /**
     * 对称加密
     * 
     * @param algorithm 算法/模式/填充
     * @param keyData 密钥
     * @param plainData 原始数据
     * @return Base64编码密文数据
     * @throws Exception
     */
    public static String encrypt(String algorithm, String keyData, String plainData)
        throws Exception {
        Key key = toKey(algorithm, keyData.getBytes("utf-8"));
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.ENCRYPT_MODE, key);

        String encryptData = Base64.encodeBase64String(cipher.doFinal(plainData.getBytes("utf-8")));

        return encryptData;
    }

    /**
     * 对称解密
     * 
     * @param algorithm 算法/模式/填充
     * @param keyData 密钥
     * @param cipherData 密文数据
     * @return 明文数据
     * @throws Exception
     */
    public static byte[] decrypt(String algorithm, byte[] keyData, byte[] cipherData)
        throws Exception {
        Key key = toKey(algorithm, keyData);
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.DECRYPT_MODE, key);
        // 传入编码数据并返回编码结果
        byte[] results = cipher.doFinal(cipherData);
        return results;
    }

    /**
     * 对称解密
     * 
     * @param algorithm 算法/模式/填充
     * @param keyData 密钥
     * @param cipherData Base64编码密文数据
     * @return 明文数据
     * @throws Exception
     */
    public static String decrypt(String algorithm, String keyData, String cipherData)
        throws Exception {
        Key key = toKey(algorithm, keyData.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(algorithm);
        // 编码前设定编码方式及密钥
        cipher.init(Cipher.DECRYPT_MODE, key);

        String encryptData = new String(cipher.doFinal(Base64.decodeBase64(cipherData)), "UTF-8");

        return encryptData;
    }

    /**
     * 转化成对称加密中的密钥
     * 
     * @param algorithm 算法/模式/填充
     * @param keyData 密钥
     * @return 算法对应的密钥
     * @throws Exception
     */
    private static Key toKey(String algorithm, byte[] keyData) throws Exception {
        String[] algo = algorithm.split("/");

        if (algo[0].equals("DES")) {
            KeySpec keySpec = new DESKeySpec(keyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo[0]);
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            return secretKey;
        }

        throw new Exception("Not support algorithm");
    }

    
    /***** SHA1WithRSA 签名 *****/
    /**
     * SHA1WithRSA 验签
     * SHA1WithRSA 算法流程：签名者将消息用 Hash 算法产生摘要,用自己的私钥对摘要进行 RSA 加密，得到签名值,使用签名值的一方将签名值进行 RSA 解密，得到摘要值，使用与签名方相同的 Hash 算法
     * 对消息进行 Hash 运算，得到摘要值,将摘要值和解密得到的摘要值进行比对，如果一致，则说明验证通过，否则失败。
     * 公钥验签
     * 
     * @param publicKey 公钥
     * @param data 原始数据
     * @param signature 签名字节数据
     * @return 是否匹配
     * @throws Exception
     */
    public static boolean sha1WithRsaVerifySignature(PublicKey publicKey, byte[] data,
                                          byte[] signature) throws Exception {
        // 解密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        cipher.update(signature);
        byte[] plainHash = cipher.doFinal();
        
        
        System.out.println(new String(data));
        System.out.println(signature.length);
        
        // 获得消息摘要
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        byte[] oriHash = messageDigest.digest(data);
        
        // 长度不一致时不匹配
        if (plainHash.length != oriHash.length) {
            return false;
        }
        for (int i = 0; i < plainHash.length; i++) {
            if (plainHash[i] != oriHash[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * SHA1WithRSA签名
     * 
     * @param algo 未使用
     * @param privateKey 私钥
     * @param data 原始数据
     * @return 签名字节数据
     * @throws Exception
     */
    public static byte[] sha1WithRsaSign(String algo, PrivateKey privateKey, byte[] data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        messageDigest.update(data);
        byte[] digestData = messageDigest.digest();
        
        // 加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] signData = cipher.doFinal(digestData);
        
        return signData;
    }

}
