package com.ralvalor.ec;

import java.math.BigInteger;

public class IntegerConverter {

    /**
     * Unsigned big-endian bytes of s, left-padded with zeros (or cut to the low bytes) to qLength.
     */
    public byte[] integerToBytes(BigInteger s, int qLength) {
        byte[] bytes = s.toByteArray();
        if (qLength < bytes.length) {
            byte[] tmp = new byte[qLength];
            System.arraycopy(bytes, bytes.length - tmp.length, tmp, 0, tmp.length);
            return tmp;
        } else if (qLength > bytes.length) {
            byte[] tmp = new byte[qLength];
            System.arraycopy(bytes, 0, tmp, tmp.length - bytes.length, bytes.length);
            return tmp;
        }
        return bytes;
    }
}
