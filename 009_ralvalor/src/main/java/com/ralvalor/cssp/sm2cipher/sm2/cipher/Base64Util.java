/*
 * Thin wrappers over BouncyCastle Base64; encodeToString is package-private, so only this package,
 * such as SM2CipherImpl, builds key text with it.
 */
package com.ralvalor.cssp.sm2cipher.sm2.cipher;

import org.bouncycastle.util.encoders.Base64;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data);
    }

    static String encodeToString(byte[] data) {
        return Base64.toBase64String(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data);
    }
}
