package com.ralvalor.cssp.open.as.signature.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBOC 3DES MAC (ISO 9797-1 MAC algorithm 3, padding method 2): data padded with 0x80 then zeros
 * to 8 bytes, single-DES CBC with the left key half and the given IV, and the last block
 * decrypted with the right half and encrypted again with the left (third) half. Result: 8 bytes.
 */
public final class Pboc3DesMACUtils {

    public static byte[] calculatePboc3desMAC(byte[] data, byte[] key, byte[] iv) throws Exception {
        if (key.length != 16 && key.length != 24) {
            throw new IllegalArgumentException("3DES key must be 16 or 24 bytes");
        }
        byte[] k1 = new byte[8];
        byte[] k2 = new byte[8];
        byte[] k3 = new byte[8];
        System.arraycopy(key, 0, k1, 0, 8);
        System.arraycopy(key, 8, k2, 0, 8);
        System.arraycopy(key, key.length == 24 ? 16 : 0, k3, 0, 8);

        int padded = (data.length / 8 + 1) * 8;
        byte[] block = new byte[padded];
        System.arraycopy(data, 0, block, 0, data.length);
        block[data.length] = (byte) 0x80;

        Cipher cbc = Cipher.getInstance("DES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k1, "DES"), new IvParameterSpec(iv));
        byte[] enc = cbc.doFinal(block);
        byte[] last = new byte[8];
        System.arraycopy(enc, enc.length - 8, last, 0, 8);

        Cipher ecb = Cipher.getInstance("DES/ECB/NoPadding");
        ecb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k2, "DES"));
        last = ecb.doFinal(last);
        ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k3, "DES"));
        return ecb.doFinal(last);
    }
}
