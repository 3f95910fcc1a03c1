package com.ralvalor.cssp.oms.web.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes a message (UTF-8) for a plain-text reply. */
public class EncoderUtil {

    public static String encode(String msg) {
        try {
            return URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return msg;
        }
    }
}
