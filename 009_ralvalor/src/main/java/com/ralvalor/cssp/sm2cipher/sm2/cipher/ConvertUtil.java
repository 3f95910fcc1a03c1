package com.ralvalor.cssp.sm2cipher.sm2.cipher;

public class ConvertUtil {

    /**
     * Hex text to bytes; an odd-length text is read with a leading 0 (as BigInteger.toString(16) gives).
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
