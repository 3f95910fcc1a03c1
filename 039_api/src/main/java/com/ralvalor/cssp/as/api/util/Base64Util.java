/*
 * Converts between strings, byte arrays, files and Base64 text with the JDK MIME codec. Encoded
 * output longer than 76 characters is split into CRLF-separated lines, and decoding skips any
 * character outside the Base64 alphabet. Blank input to the string-based methods returns an empty
 * string or empty array instead of throwing.
 */
package com.ralvalor.cssp.as.api.util;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

import java.util.Base64;

/**
 * Base64 编码解码工具类
 */
public final class Base64Util {

    public static String getBase64(String str,String encode) throws Exception{
        Base64.Encoder encoder = Base64.getMimeEncoder();
        // Blank covers null, empty and whitespace-only text, so "  " returns "" without being
        // encoded.
        if (StringUtils.isBlank(str)) {
            return "";
        }
        // A blank charset name falls back to the platform default charset, and an unknown name
        // throws UnsupportedEncodingException.
        byte[] temp = StringUtils.isBlank(encode) ? str.getBytes() : str.getBytes(encode);
        return encoder.encodeToString(temp);
    }

    public static String getBase64(byte[] buffer){
        Base64.Encoder encoder = Base64.getMimeEncoder();
        return encoder.encodeToString(buffer);
    }

    public static String getStringByBase64(String base64,String encode) throws Exception{
        if (StringUtils.isBlank(base64)) {
            return "";
        }
        Base64.Decoder decoder = Base64.getMimeDecoder();
        byte[] temp = decoder.decode(base64);
        // Pass the charset used when encoding, for example "UTF-8" on both ends, or non-ASCII text
        // will not come back intact.
        return StringUtils.isBlank(encode) ? new String(temp) : new String(temp,encode);
    }

    public static byte[] getByteByBase64(String base64) throws Exception{
        if (StringUtils.isBlank(base64)) {
            return new byte[0];
        }
        Base64.Decoder decoder = Base64.getMimeDecoder();
        return decoder.decode(base64);
    }

    public static String getBase64ByFile(String fileName) throws Exception {
        byte[] bytes;
        try (InputStream in = new FileInputStream(fileName)) {
            bytes = new byte[in.available()];
            in.read(bytes);
        }
        Base64.Encoder encoder = Base64.getMimeEncoder();
        return encoder.encodeToString(bytes);
    }
    
    public static void main(String[] args) throws Exception {
        System.out.println(getBase64("1asdfasdfasdf", "UTF-8"));
    }
}
