/*
 * Turns hex text into bytes, two digits per byte, and returns null for null or empty text.
 */
package com.ralvalor.cssp.oms.web.util;

/** Hex text to bytes. */
public class ConvertUtil {

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        String s = hex.trim();
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // For example, "0aFF" gives 10 and then 255, which is cast to -1; a pair that is not
            // hex throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
