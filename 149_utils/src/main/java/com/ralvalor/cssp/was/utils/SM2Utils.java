/*
 * Converts JCA elliptic-curve keys and certificates into the forms SM2CipherImpl expects and
 * forwards SM2 encryption, decryption, signing and verification to it. Encryption turns the public
 * point into a 65-byte uncompressed encoding, and decryption turns the private scalar into 32
 * bytes; both are Base64-encoded and passed as strings to encrypt_gb or decrypt_gb. sign and
 * verify hand the key objects over unchanged. The certificate overloads only take the public key
 * out of the certificate and otherwise repeat the key versions, and each public operation rejects
 * null or empty arguments with IllegalArgumentException before calling the cipher.
 */
package com.ralvalor.cssp.was.utils;

import com.ralvalor.cssp.sm2cipher.sm2.ISM2Cipher;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM2CipherImpl;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.BigIntegers;
import org.junit.Test;

public class SM2Utils {
    
    static {
        // Registers the BouncyCastle provider when no provider named BC is present. main relies on
        // it when asking BC for an EC key pair.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
    
    /**
     * 加密
     * 
     * @param publicKey 公钥
     * @param plainText 待加密信息
     * @return byte[] 加密结果
     * @throws IllegalArgumentException
     *             参数有误时抛出
     */
    public static byte[] encrypt(ECPublicKey publicKey, byte[] plainText) {
        // An empty plaintext is rejected as well as null, so the cipher never sees a zero-length
        // input.
        if (publicKey == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException("param error: publicKey,plainText can not be null");
        }

        byte[] cipherText = null;
        // The layout is the uncompressed point form: byte 0 is 0x04, bytes 1 to 32 hold X and
        // bytes 33 to 64 hold Y.
        byte[] pubkeydata = new byte[65];
        pubkeydata[0] = 0x04;

        // Each coordinate is written as an unsigned big-endian value left-padded with zeros to 32
        // bytes. A coordinate whose top byte is zero therefore still fills its whole slot, and Y
        // starts at offset 33.
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        // 坐标带符号位前导字节时（长度大于32）跳过首字节
        System.arraycopy(xbyte, xbyte.length > 32 ? 1 : 0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, ybyte.length > 32 ? 1 : 0, pubkeydata, 33, 32);

        // 调用加密
        ISM2Cipher cipher = new SM2CipherImpl();
        // The cipher takes the key as Base64 text of the 65-byte point rather than as a key
        // object.
        String base64key = new String(Base64Util.encode(pubkeydata));
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }

    public static byte[] encrypt(X509Certificate certificate, byte[] plainText) {
        if (certificate == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException("param error: certificate,plainText can not be null");
        }

        byte[] cipherText = null;
        byte[] pubkeydata = new byte[65];
        // Throws ClassCastException, before any encryption happens, if the certificate carries a
        // key that is not an elliptic-curve key.
        ECPublicKey publicKey = (ECPublicKey)certificate.getPublicKey();
        pubkeydata[0]=0x04;

        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        // 坐标带符号位前导字节时（长度大于32）跳过首字节
        System.arraycopy(xbyte, xbyte.length>32?1:0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, ybyte.length>32?1:0, pubkeydata, 33, 32);

        // 调用加密
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(pubkeydata));
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }

    /**
     * 解密
     * 
     * @param privateKey 私钥
     * @param cipherText 待解密数据
     * @return byte[] 解密结果
     * @throws IllegalArgumentException
     *             参数有误时抛出
     */
    public static byte[] decrypt(ECPrivateKey privateKey, byte[] cipherText) {
        if (privateKey == null || cipherText == null || cipherText.length <= 0) {
            throw new IllegalArgumentException("param error: privateKey,cipherText can not be null");
        }

        byte[] plainText = null;
        // The private scalar S is written as 32 unsigned big-endian bytes, padded with leading
        // zeros when shorter, and then Base64-encoded for decrypt_gb.
        byte[] prikeydata = new byte[32];
        
        byte[] temp = BigIntegers.asUnsignedByteArray(32, privateKey.getS());
        System.arraycopy(temp, temp.length>32?1:0, prikeydata, 0, 32);
        
        // 调用解密
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(prikeydata));
        plainText = cipher.decrypt_gb(base64key, cipherText);
        return plainText;
    }
    
    /**
     * 签名
     * 
     * @param privateKey 私钥
     * @param original 签名原文
     * @return byte[] 签名信息
     * @throws IllegalArgumentException
     *             参数有误时抛出
     */
    public static byte[] sign(ECPrivateKey privateKey, byte[] original) throws IllegalArgumentException {
        if (privateKey == null || original == null || original.length <= 0) {
            throw new IllegalArgumentException("param error: privateKey,original can not be null");
        }
        ISM2Cipher cipher = new SM2CipherImpl();
        // Unlike encrypt and decrypt, signing passes the JCA key object straight to the cipher
        // without building a raw encoding.
        byte[] signData = cipher.sign(privateKey, original);
        return signData;
    }
    
    /**
     * 验证
     * 
     * @param publicKey 公钥
     * @param sign 签名信息
     * @param original 待验证原文
     * @return boolean 验证通过和失败
     * @throws IllegalArgumentException
     *             参数有误时抛出
     */
    public static boolean verify(ECPublicKey publicKey, byte[] sign, byte[] original) throws IllegalArgumentException {
        if (publicKey == null || original == null || sign == null || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException("param error: publicKey,sign,original can not be null");
        }

        boolean flag = false;

        ISM2Cipher cipher = new SM2CipherImpl();
        flag = cipher.verify(publicKey, sign, original);
        return flag;
    }
	
	/**
	 * JUnit runs this on a new SM2Utils instance. It takes a public key from a fixed Base64
	 * certificate through CertUtil.getEcPubKey, checks a fixed Base64 signature over a fixed text,
	 * and prints the result instead of asserting it.
	 */
	@Test
    public void test() {
		ECPublicKey ecPubKey = CertUtil.getEcPubKey("MIICWzCCAf6gAwIBAgIIYhEAAAACgtIwDAYIKoEcz1UBg3UFADBGMQswCQYDVQQGEwJjbjEfMB0GA1UEChMWWGluRGFKaWVBbiBDb3Jwb3JhdGlvbjEWMBQGA1UEAwwNWGRqYVN1YkNhX3NtMjAeFw0xNTA2MTIwMzE0NDBaFw0zNTA0MDkwNjA0MzBaMGoxCzAJBgNVBAYTAmNuMR8wHQYDVQQKExZYaW5EYUppZUFuIENvcnBvcmF0aW9uMQ8wDQYDVQQLEwZ1c2JrZXkxKTAnBgNVBAMTIDc4NjQ2YTYxNzg2NDZhNjEzNjUyMzEzMDMyMDM1YjcxMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEGFRzg/KH8CURPmoy4+DrOvSI+WqfT/JgGVHGkbZpmiM6ZIqGSgPv/EEgw+WmLiyyCYpC93LM5vOJJ8Bc6SYPlKOBrzCBrDAfBgNVHSMEGDAWgBRFrACoYnxqqPNQLL0Io5yB0XD7RjAdBgNVHQ4EFgQUQaDoeaFAtAEYT7lpmmNl1ccmTrQwCQYDVR0TBAIwADBPBgNVHR8ESDBGMESgQqBAhj5odHRwOi8vY3JsLnNhZmVjZW50ZXIuY29tL0NybERvd25sb2FkP2RwPVVzZXJDQTEuY3JsJmNhQWxnPTIuMDAOBgNVHQ8BAf8EBAMCBsAwDAYIKoEcz1UBg3UFAANJADBGAiEAo9CpQwk1IU+TNzr2JTUKEJFnWgu4330QGRYncGe3+XsCIQCSLS5pmbCswZzVr9oBEE2KbKmad+IxTyeN9hwQeUOX7A==");
		System.out.println(ecPubKey);
		
		byte[] sign = Base64Util.decode("pSudX59tFRa0DXxqePEDD9P8+pcG5EAl/UO/0Zo4hwfl8K9osxiATTAJuOf3qCjxrvGI3qf2Uvwe1Lwu5zracg==");
		// getBytes uses the platform default charset; the text is ASCII, so the signed bytes are
		// the same under the usual charsets.
		byte[] original = "7e2d2f99621244d495a7065486e4a78c|1496648500000".getBytes();
		boolean result = verify(ecPubKey, sign, original);
        System.out.println(result);
    }

    public static boolean verify(X509Certificate certificate, byte[] sign, byte[] original)
            throws IllegalArgumentException {
        if (certificate == null || original == null || sign == null || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException("param error: certificate,sign,original can not be null");
        }

        boolean flag = false;

        ISM2Cipher cipher = new SM2CipherImpl();
        // The certificate key is cast to ECPublicKey, so a non-EC certificate ends in
        // ClassCastException rather than false.
        flag = cipher.verify((ECPublicKey) certificate.getPublicKey(), sign, original);
        return flag;
    }
    
    /**
     * Manual round trip that generates a key pair on sm2p256v1 through the BC provider and prints
     * the keys and their encoded sizes. It then decrypts what it encrypted and verifies what it
     * signed, and prints any exception.
     */
    public static void main(String[] args) {
        KeyPairGenerator pair = null;
		try {
			pair = KeyPairGenerator.getInstance(
			        "EC", "BC");
	        // The curve is named by its OID string, which BouncyCastle resolves to the SM2 curve
	        // parameters.
	        pair.initialize(new ECGenParameterSpec(GMObjectIdentifiers.sm2p256v1.getId()), new SecureRandom());
	        KeyPair keyPair = pair.generateKeyPair();	
	        ECPrivateKey privateKey = (ECPrivateKey)keyPair.getPrivate();
	        System.out.println(privateKey);
	        System.out.println(privateKey.getEncoded().length);
			
			ECPublicKey publicKey = (ECPublicKey)keyPair.getPublic();
			System.out.println(publicKey);
			System.out.println(publicKey.getEncoded().length);
			System.out.println(new String(Base64Util.encode(publicKey.getEncoded())).length());
			System.out.println(new String(Base64Util.encode(publicKey.getEncoded())));
			String plainText = "hello1ss11";
			
			byte[] cipherText = encrypt(publicKey, plainText.getBytes());
			System.out.println("size: " + cipherText.length +"  "+new String(decrypt(privateKey, cipherText)));

			byte[] sign = sign(privateKey, plainText.getBytes());
			System.out.println("size: " + sign.length + " "  +verify(publicKey, sign, plainText.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
}
