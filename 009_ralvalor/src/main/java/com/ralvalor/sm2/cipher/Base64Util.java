/*
 * Static BouncyCastle Base64 encode and decode over bytes or text; unlike the cssp copy it has no
 * encodeToString.
 */
package com.ralvalor.sm2.cipher;

import org.bouncycastle.util.encoders.Base64;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data);
    }
}
