/*
 * Converts between byte arrays and hex strings: decoding takes two characters per byte in either
 * case, and encoding always writes lowercase.
 */
package com.ralvalor.cssp.open.as.signature.utils;

/**
 * Hex coding for SignatureUtil (keys, IVs and MAC values are hex strings).
 */
public final class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] decodeHexString(String hex) {
        int len = hex.length();
        // Odd length is rejected up front; an empty string gives an empty array.
        if (len % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit returns -1 for any non-hex character, e.g. 'g'.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("illegal hex character");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String encodeHexString(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops sign extension: byte 0xAF is -81, and -81 >> 4 is -6, which masks to
            // 10 and gives 'a'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
