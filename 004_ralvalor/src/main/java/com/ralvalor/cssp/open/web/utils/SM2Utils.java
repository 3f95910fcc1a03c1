/*
 * Wraps SM2 encryption, decryption, signing and verification from the SM2 cipher library behind
 * static methods that reject null or empty arguments with IllegalArgumentException. The encrypt
 * and decrypt methods turn JCA EC keys into raw bytes before Base64-encoding them as text for
 * encrypt_gb or decrypt_gb. A public key becomes a 65-byte uncompressed point, and a private key
 * becomes a 32-byte scalar. The sign and verify methods pass the JCA key objects straight to the
 * library. The static block registers the BouncyCastle provider as "BC", which main needs to
 * generate ECSM2 key pairs. Each call builds its own SM2CipherImpl, so the provider is the only
 * shared state.
 */
package com.ralvalor.cssp.open.web.utils;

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

public class SM2Utils {
    static {
        // Registration is skipped when a provider named "BC" is already installed, so loading this
        // class next to other code that registered it adds no second instance.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * Returns whatever encrypt_gb produces for the key's encoded point. A null key, or null or
     * zero-length plaintext, fails before any key conversion.
     */
    public static byte[] encrypt(ECPublicKey publicKey, byte[] plainText) {
        if (publicKey == null || plainText == null || plainText.length <= 0)
            throw new IllegalArgumentException("param error: publicKey,plainText can not be null");
        byte[] cipherText = null;

        //步骤是先获取publickey，然后将X和Y拷贝到pubkeydata中	
        byte[] pubkeydata = new byte[65];
        // Prefix 0x04 marks the uncompressed point form: byte 0 is the marker, bytes 1 to 32 hold
        // X and bytes 33 to 64 hold Y, for 1 + 32 + 32 = 65 bytes.
        pubkeydata[0] = 0x04;
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        // asUnsignedByteArray gives each coordinate as exactly 32 bytes: no sign byte, and a short
        // value left-padded with zeros.
        System.arraycopy(xbyte, xbyte.length > 32 ? 1 : 0, pubkeydata, 1, 32);
        // Y starts at offset 33, right after the 32 bytes of X, and fills the buffer to its end.
        System.arraycopy(ybyte, ybyte.length > 32 ? 1 : 0, pubkeydata, 33, 32);


        ISM2Cipher cipher = new SM2CipherImpl();
        // The cipher library takes keys as Base64 text, not as byte arrays or key objects.
        String base64key = new String(Base64Util.encode(pubkeydata));
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }

    /**
     * Same encoding and encryption as the key overload, but the key comes from the certificate.
     * The cast below throws ClassCastException if the certificate does not carry an EC key.
     */
    public static byte[] encrypt(X509Certificate certificate, byte[] plainText) {
        if (certificate == null || plainText == null || plainText.length <= 0)
            throw new IllegalArgumentException("param error: certificate,plainText can not be null");
        byte[] cipherText = null;
        //首先从证书中获取publickey
        byte[] pubkeydata = new byte[65];
        ECPublicKey publicKey = (ECPublicKey) certificate.getPublicKey();
        pubkeydata[0] = 0x04;
        byte[] xbyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineX());
        byte[] ybyte = BigIntegers.asUnsignedByteArray(32, publicKey.getW().getAffineY());
        System.arraycopy(xbyte, xbyte.length > 32 ? 1 : 0, pubkeydata, 1, 32);
        System.arraycopy(ybyte, ybyte.length > 32 ? 1 : 0, pubkeydata, 33, 32);
        //然后将X和Y拷贝到pubkeydata中
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(pubkeydata));
        cipherText = cipher.encrypt_gb(base64key, plainText);
        return cipherText;
    }

    /**
     * Decrypts by passing the private scalar S, written as 32 unsigned bytes and Base64-encoded,
     * to decrypt_gb. Input that the library cannot decrypt fails inside decrypt_gb, not here.
     */
    public static byte[] decrypt(ECPrivateKey privateKey, byte[] cipherText) {
        if (privateKey == null || cipherText == null || cipherText.length <= 0)
            throw new IllegalArgumentException("param error: privateKey,cipherText can not be null");
        byte[] plainText = null;
        byte[] prikeydata = new byte[32];
        byte[] temp = BigIntegers.asUnsignedByteArray(32, privateKey.getS());
        // The private scalar is stored as exactly 32 bytes, as the public coordinates are.
        System.arraycopy(temp, temp.length > 32 ? 1 : 0, prikeydata, 0, 32);
        ISM2Cipher cipher = new SM2CipherImpl();
        String base64key = new String(Base64Util.encode(prikeydata));
        plainText = cipher.decrypt_gb(base64key, cipherText);
        return plainText;
    }


    /**
     * Unlike encrypt and decrypt, no byte conversion is done: the JCA private key object goes to
     * the library as is, and the signature bytes come back unchanged.
     */
    public static byte[] sign(ECPrivateKey privateKey, byte[] original)
            throws IllegalArgumentException {
        if (privateKey == null || original == null || original.length <= 0)
            throw new IllegalArgumentException("param error: privateKey,original can not be null");
        ISM2Cipher cipher = new SM2CipherImpl();
        byte[] signData = cipher.sign(privateKey, original);
        return signData;
    }

    /**
     * Returns the library's verdict. Invalid arguments throw instead of returning false, so false
     * only means the signature did not check against the original bytes.
     */
    public static boolean verify(ECPublicKey publicKey, byte[] sign, byte[] original)
            throws IllegalArgumentException {

        if (publicKey == null || original == null || sign == null || original.length <= 0 || sign.length <= 0)
            throw new IllegalArgumentException("param error: publicKey,sign,original can not be null");
        boolean flag = false;
        ISM2Cipher cipher = new SM2CipherImpl();
        flag = cipher.verify(publicKey, sign, original);
        return flag;
    }

    /**
     * Reads the key from the certificate. The cast throws ClassCastException for a certificate
     * whose key is not EC.
     */
    public static boolean verify(X509Certificate certificate, byte[] sign, byte[] original)
            throws IllegalArgumentException {

        if (certificate == null || original == null || sign == null || original.length <= 0 || sign.length <= 0)
            throw new IllegalArgumentException("param error: certificate,sign,original can not be null");
        boolean flag = false;
        ISM2Cipher cipher = new SM2CipherImpl();
        flag = cipher.verify((ECPublicKey) certificate.getPublicKey(), sign, original);
        return flag;
    }

    /**
     * A self-test. It generates an SM2 key pair, prints key details and sizes, and runs an
     * encrypt-decrypt round trip and a sign-verify round trip. Any exception is printed and not
     * rethrown.
     */
    public static void main(String[] arg) {
        try {
            KeyPairGenerator pair = KeyPairGenerator.getInstance("ECSM2", "BC");
            // The curve is chosen by the object identifier of sm2p256v1, and the "BC" provider
            // registered in the static block must be present for this call.
            pair.initialize(new ECGenParameterSpec(GMObjectIdentifiers.sm2p256v1.getId()), new SecureRandom());//用来产生密钥的参数
            KeyPair keyPair = pair.generateKeyPair();//KeyPairGenerato用来产生密钥

            ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();
            System.out.println(privateKey);
            System.out.println(privateKey.getEncoded().length);

            ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
            System.out.println(publicKey);
            System.out.println(publicKey.getEncoded().length);
            System.out.println(new String(Base64Util.encode(publicKey.getEncoded())).length());
            System.out.println(new String(Base64Util.encode(publicKey.getEncoded())));
            String plainText = "hello1ss11";
            // getBytes and new String both use the platform default charset, so the decrypted text
            // prints the same as the input within one JVM.
            byte[] cipherText = encrypt(publicKey, plainText.getBytes());
            System.out.println("size: " + cipherText.length + "  "
                    + new String(decrypt(privateKey, cipherText)));

            byte[] sign = sign(privateKey, plainText.getBytes());

            System.out.println("size: " + sign.length + " "
                    + verify(publicKey, sign, plainText.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
