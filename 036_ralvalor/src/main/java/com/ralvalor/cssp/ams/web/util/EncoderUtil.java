/*
 * URL-encodes a string as UTF-8, so spaces become + and Chinese text becomes %XX bytes, falling
 * back to the raw string.
 */
package com.ralvalor.cssp.ams.web.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes (UTF-8) messages returned to AJAX callers.
 */
public class EncoderUtil {

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
