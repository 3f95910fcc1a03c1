/*
 * Wraps SM2 public-key encryption and SM2-with-SM3 signatures. Encryption and decryption turn JCA
 * EC keys into raw bytes (a 65-byte uncompressed point or a 32-byte scalar), Base64-encode them,
 * and pass them with the data to the ISM2Cipher implementation. Signing and verifying go through
 * the JCA Signature API with the BouncyCastle provider, which the static block registers when the
 * class loads. Each encrypt, decrypt, sign and verify method rejects null or empty input with
 * IllegalArgumentException and builds a fresh cipher or Signature, so calls share no state.
 */
package com.ralvalor.cssp.as.api.util;

import com.ralvalor.sm2.ISM2Cipher;
import com.ralvalor.sm2.cipher.SM2CipherImpl;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.BigIntegers;

/**
 * SM2 加解密，签名验签工具类
 */
public class SM2Utils {
    /**
     * 将提供者BouncyCastleProvider的实例，作为参数传到Security的addProvider的静态方法中，
     * <p>
     * 以下函数用于在BouncyCastle作为安全提供者时调用， 如果BouncyCastle注册在环境中则可以不调用
     */
    static {
        // Registers the provider only when it is absent, so no second instance is added. sign and
        // verify request it by name and would throw NoSuchProviderException without it.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static byte[] encrypt(ECPublicKey publicKey, byte[] plainText) {
        // A zero-length plaintext is rejected as well, with the same message as for null.
        if (publicKey == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException(
                "param error: publicKey,plainText can not be null");
        }

        byte[] cipherText = null;

        // Builds the uncompressed point encoding: marker byte 4 at index 0, X at indexes 1–32 and
        // Y at 33–64, 65 bytes in all.
        byte[] pubkeydata = new byte[65];
        pubkeydata[0] = 4;
        // asUnsignedByteArray left-pads a small coordinate with zeros to 32 bytes. The arraycopy
        // offset skips a leading byte only if a longer array comes back.
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        System.arraycopy(xbyte, xbyte.length > 32 ? 1 : 0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, ybyte.length > 32 ? 1 : 0, pubkeydata, 33, 32);

        ISM2Cipher cipher = new SM2CipherImpl();
        // The key reaches the cipher as Base64 text built by the sm2 library's own Base64Util, not
        // the one in this package.
        String base64key = new String(com.ralvalor.sm2.cipher.Base64Util.encode(pubkeydata));

        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;

    }

    public static byte[] encrypt(X509Certificate certificate, byte[] plainText) {
        if (certificate == null || plainText == null || plainText.length <= 0) {
            throw new IllegalArgumentException(
                "param error: certificate,plainText can not be null");
        }

        byte[] cipherText = null;

        byte[] pubkeydata = new byte[65];
        // A certificate holding a non-EC key, such as RSA, throws ClassCastException here. The
        // remaining steps match encrypt(ECPublicKey).
        ECPublicKey publicKey = (ECPublicKey) certificate.getPublicKey();
        pubkeydata[0] = 4;
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        System.arraycopy(xbyte, xbyte.length > 32 ? 1 : 0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, ybyte.length > 32 ? 1 : 0, pubkeydata, 33, 32);

        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(com.ralvalor.sm2.cipher.Base64Util.encode(pubkeydata));

        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }

    /**
     * 主要是在解密的时候存在私钥有时第一个字节会补零，算法内会截取第1到33个字节，所以需要进行判断
     * @param privateKey
     * @param cipherText
     * @return
     */
    public static byte[] decrypt(ECPrivateKey privateKey, byte[] cipherText) {
        if (privateKey == null || cipherText == null || cipherText.length <= 0) {
            throw new IllegalArgumentException(
                "param error: privateKey,cipherText can not be null");
        }

        byte[] plainText = null;
        // Decryption needs only the private scalar S, fitted into exactly 32 bytes in the same way
        // as the public coordinates.
        byte[] prikeydata = new byte[32];

        byte[] temp = BigIntegers.asUnsignedByteArray(32, privateKey.getS());
        System.arraycopy(temp, temp.length > 32 ? 1 : 0, prikeydata, 0, 32);
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(com.ralvalor.sm2.cipher.Base64Util.encode(prikeydata));

        plainText = cipher.decrypt_gb(base64key, cipherText);

        return plainText;
    }

    public static byte[] sign(ECPrivateKey privateKey, byte[] original)
        throws NoSuchAlgorithmException, NoSuchProviderException,
        InvalidKeyException, SignatureException {
        if (privateKey == null || original == null || original.length <= 0) {
            throw new IllegalArgumentException(
                "param error: privateKey,original can not be null");
        }

        byte[] signData = null;
        // The algorithm is named by its SM2-with-SM3 OID string, and the provider is fixed to
        // BouncyCastle, so no other registered provider can be chosen.
        Signature signature = Signature.getInstance(
            GMObjectIdentifiers.sm2sign_with_sm3.getId(),
            BouncyCastleProvider.PROVIDER_NAME);
        signature.initSign(privateKey);
        signature.update(original);
        signData = signature.sign();
        return signData;

    }

    public static boolean verify(ECPublicKey publicKey, byte[] sign,
                                 byte[] original) throws NoSuchAlgorithmException,
                                                 NoSuchProviderException,
                                                 InvalidKeyException,
                                                 SignatureException {
        // Unlike sign, this check requires both the signature and the original data to be
        // non-empty.
        if (publicKey == null || original == null || sign == null
            || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException(
                "param error: publicKey,sign,original can not be null");
        }
        boolean flag = false;
        Signature signature = Signature.getInstance(
            GMObjectIdentifiers.sm2sign_with_sm3.getId(),
            BouncyCastleProvider.PROVIDER_NAME);
        signature.initVerify(publicKey);
        signature.update(original);
        // A mismatch returns false, while a malformed signature encoding can throw
        // SignatureException instead.
        flag = signature.verify(sign);
        return flag;
    }

    public static boolean verify(X509Certificate certificate, byte[] sign,
                                 byte[] original) throws NoSuchAlgorithmException,
                                                 NoSuchProviderException,
                                                 InvalidKeyException,
                                                 SignatureException {
        if (certificate == null || original == null || sign == null
            || original.length <= 0 || sign.length <= 0) {
            throw new IllegalArgumentException(
                "param error: certificate,sign,original can not be null");
        }
        boolean flag = false;
        Signature signature = Signature.getInstance(
            GMObjectIdentifiers.sm2sign_with_sm3.getId(),
            BouncyCastleProvider.PROVIDER_NAME);
        // Takes the public key straight from the certificate rather than casting it as
        // encrypt(X509Certificate) does.
        signature.initVerify(certificate);
        signature.update(original);
        flag = signature.verify(sign);
        return flag;
    }

    public static void main(String[] args) {
        try {
            // Demo: generates a key pair on the SM2 curve through BouncyCastle, prints the keys
            // and their encoded sizes, then round-trips encryption and signing on the same text.
            KeyPairGenerator pair = KeyPairGenerator.getInstance("EC",
                "BC");
            pair.initialize(
                new ECGenParameterSpec(GMObjectIdentifiers.sm2p256v1.getId()),
                new SecureRandom());
            KeyPair keyPair = pair.generateKeyPair();
            ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();

            System.out.println(privateKey);
            System.out.println(privateKey.getEncoded().length);

            ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
            System.out.println(publicKey);
            System.out.println(publicKey.getEncoded().length);
            System.out.println(
                new String(com.ralvalor.sm2.cipher.Base64Util.encode(publicKey.getEncoded())).length());
            System.out.println(
                new String(com.ralvalor.sm2.cipher.Base64Util.encode(publicKey.getEncoded())));

            String plainText = "hello1ss11";
            // getBytes and new String both use the platform default charset, so the decrypted text
            // matches within one JVM.
            byte[] cipherText = SM2Utils.encrypt(publicKey,
                plainText.getBytes());
            System.out.println("size: " + cipherText.length + "  "
                + new String(SM2Utils.decrypt(privateKey, cipherText)));

            byte[] sign = sign(privateKey, plainText.getBytes());
            System.out.println("size: " + sign.length + " "
                + verify(publicKey, sign, plainText.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
