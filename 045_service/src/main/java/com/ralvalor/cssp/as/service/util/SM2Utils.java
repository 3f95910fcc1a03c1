/*
 * Wraps an SM2 cipher implementation for encryption, decryption, signing and verification using
 * Java EC key objects. The encrypt and decrypt paths convert each key into the raw form the cipher
 * takes as base64 text: a 65-byte uncompressed public point or a 32-byte private scalar, both made
 * fixed-width by copyFixed. Signing and verification pass the key objects straight through. Every
 * public method except main rejects null or empty arguments with IllegalArgumentException before
 * any cryptographic work.
 */
package com.ralvalor.cssp.as.service.util;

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

public class SM2Utils {
    /**
     * bouncycastle的适配
     */
    static {
        // Registers the BouncyCastle provider once per JVM if it is absent, so lookups by the name
        // "BC", as in main, can succeed.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
    
    public static byte[] encrypt(ECPublicKey publicKey, byte[] plainText) {
        if (publicKey == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException("param error: publicKey,plainText can not be null");
        }

        byte[] cipherText = null;
        
        //公钥数据为 0x04 + X(32字节) + Y(32字节)，共65个字节
        byte[] pubkeydata = new byte[65];

        // Builds 0x04 || X || Y. BigInteger.toByteArray yields 33 bytes when the top bit is set (a
        // leading zero sign byte) and fewer than 32 when leading bytes are zero, so copyFixed
        // normalises each coordinate to exactly 32 bytes.
        pubkeydata[0] = 0x04;
        byte[] xbyte = publicKey.getW().getAffineX().toByteArray();
        byte[] ybyte = publicKey.getW().getAffineY().toByteArray();
        copyFixed(xbyte, pubkeydata, 1, 32);
        copyFixed(ybyte, pubkeydata, 33, 32);

        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(pubkeydata));
        // The key reaches the cipher as base64 text of the 65 raw bytes, not as the key object.
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }
    
    public static byte[] encrypt(X509Certificate certificate, byte[] plainText) {
        if (certificate == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException("param error: certificate,plainText can not be null");
        }

        byte[] cipherText = null;
        
        //公钥数据为 0x04 + X(32字节) + Y(32字节)，共65个字节
        byte[] pubkeydata = new byte[65];

        // Throws ClassCastException if the certificate's public key is not an EC key.
        ECPublicKey publicKey = (ECPublicKey)certificate.getPublicKey();
        pubkeydata[0] = 0x04;
        byte[] xbyte = publicKey.getW().getAffineX().toByteArray();
        byte[] ybyte = publicKey.getW().getAffineY().toByteArray();
        copyFixed(xbyte, pubkeydata, 1, 32);
        copyFixed(ybyte, pubkeydata, 33, 32);

        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(pubkeydata));
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }
    
    public static byte[] decrypt(ECPrivateKey privateKey, byte[] cipherText){
        if (privateKey == null || cipherText == null || cipherText.length <= 0) {
            throw new IllegalArgumentException("param error: privateKey,cipherText can not be null");
        }

        byte[] plainText = null;
        byte[] prikeydata = new byte[32];
        // The private scalar is normalised to 32 bytes in the same way as the public coordinates.
        byte[] temp = privateKey.getS().toByteArray();
        copyFixed(temp, prikeydata, 0, 32);

        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(prikeydata));
        plainText = cipher.decrypt_gb(base64key, cipherText);
        
        return plainText;
    }

    /**
     * 将BigInteger的字节数组按固定长度右对齐拷贝（去掉符号字节，不足时高位补0）
     */
    private static void copyFixed(byte[] src, byte[] dest, int destPos, int size) {
        // Right-aligns src into size bytes. With 33 bytes, srcPos is 1 and 32 bytes are copied,
        // dropping the sign byte. With 31 bytes, srcPos is 0 and the copy starts at destPos + 1,
        // leaving the first byte as the zero the fresh array already holds.
        int srcPos = Math.max(src.length - size, 0);
        int length = src.length - srcPos;
        System.arraycopy(src, srcPos, dest, destPos + size - length, length);
    }

    public static byte[] sign(ECPrivateKey privateKey, byte[] original) throws IllegalArgumentException {
        if (privateKey == null || original == null || original.length <= 0) {
            throw new IllegalArgumentException("param error: privateKey,original can not be null");
        }
        
        ISM2Cipher cipher = new SM2CipherImpl();
        // Unlike encrypt, signing hands the key object to the cipher directly.
        byte[] signData = cipher.sign(privateKey, original);
        
        return signData;
    }

    public static boolean verify(ECPublicKey publicKey,byte[] sign,byte[] original) throws IllegalArgumentException {
        // An empty signature is rejected as an argument error rather than producing false.
        if (publicKey == null || original == null || sign == null || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException("param error: publicKey,sign,original can not be null");
        }

        boolean flag = false;
        ISM2Cipher cipher = new SM2CipherImpl();
        flag = cipher.verify(publicKey, sign, original);
        
        return  flag;
    }
    
    public static boolean verify(X509Certificate certificate,byte[] sign,byte[] original) throws IllegalArgumentException {
        if (certificate == null || original == null || sign == null || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException("param error: certificate,sign,original can not be null");
        }

        boolean flag = false;
        ISM2Cipher cipher = new SM2CipherImpl();
        // Same check as the key overload, using the certificate's public key cast to ECPublicKey.
        flag = cipher.verify((ECPublicKey)certificate.getPublicKey(), sign, original);
        
        return  flag;
    }

	public static void main(String[] args) {
        try {
            // Generates a key pair on sm2p256v1 through the BC provider and prints the keys and
            // their encoded sizes. It then round-trips a sample text through encrypt/decrypt and
            // sign/verify; any error is only printed.
            KeyPairGenerator pair = KeyPairGenerator.getInstance("EC", "BC");
            pair.initialize(new ECGenParameterSpec(GMObjectIdentifiers.sm2p256v1.getId()), new SecureRandom());
            KeyPair keyPair = pair.generateKeyPair();

            ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();
            System.out.println(privateKey);
            System.out.println(privateKey.getEncoded().length);
            ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
            System.out.println(publicKey);
            System.out.println(publicKey.getEncoded().length);
            System.out.println(new String(Base64Util.encode(publicKey.getEncoded())).length());
            System.out.println(new String(Base64Util.encode(publicKey.getEncoded())));
            
            String plainText = "hello1ss11";
            byte[] cipherText = encrypt(publicKey,plainText.getBytes());
            System.out.println("size: " + cipherText.length + "  " + new String(decrypt(privateKey,cipherText)));
            byte []sign = sign(privateKey,plainText.getBytes());
            System.out.println("size: " + sign.length + " "+verify(publicKey, sign, plainText.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
