package com.ralvalor.cssp.ums.service.util;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

import java.util.Base64;

/**
 * BASE64编码解码
 */
public final class Base64Util {
    
    /**
     * 编码
     * @Title getBase64
     * @param value 待编码字符串
     * @param charset 编码 为空时使用平台默认编码
     * @return String base64编码字符串，待编码字符串为空时返回空字符串
     * @throws Exception
     */
    public static String getBase64(String value, String charset) throws Exception {
        Base64.Encoder encoder = Base64.getMimeEncoder();
        // Whitespace-only input counts as blank, so "  " returns "" rather than being encoded.
        if (StringUtils.isBlank(value)) {
            return "";
        }
        // With a blank charset the platform default is used, so non-ASCII text may encode
        // differently on other machines.
        byte[] temp = StringUtils.isBlank(charset) ? value.getBytes() 
                : value.getBytes(charset);
        // BASE64Encoder breaks long output into 76-character lines.
        return encoder.encodeToString(temp);
    }
    
    /**
     * No blank check here, unlike the String overload; output is line-wrapped the same way.
     */
    public static String getBase64(byte[] array) {
        Base64.Encoder encoder = Base64.getMimeEncoder();
        return encoder.encodeToString(array);
    }

    /**
     * 解码
     * @Title getStringByBase64
     * @param base64 待解码字符串
     * @param charset 编码 为空时使用平台默认编码
     * @return String 解码字符串，待解码字符串为空时返回空字符串
     * @throws Exception
     */
    public static String getStringByBase64(String base64, String charset) throws Exception {
        if (StringUtils.isBlank(base64)) {
            return "";
        }
        Base64.Decoder decoder = Base64.getMimeDecoder();
        byte[] temp = decoder.decode(base64);
        return StringUtils.isBlank(charset) ? new String(temp)
                : new String(temp, charset);
    }

    /**
     * 解码
     * @Title getByteByBase64
     * @param base64 待解码字符串
     * @return byte[] 解码字节数组，待解码字符串为空时返回长度为0的字节数组
     * @throws Exception
     */
    public static byte[] getByteByBase64(String base64) throws Exception {
        // Never returns null; blank input gives a zero-length array.
        if (StringUtils.isBlank(base64)) {
            return new byte[0];
        }
        Base64.Decoder decoder = Base64.getMimeDecoder();
        return decoder.decode(base64);
    }
    
    /**
     * 根据文件获得BASE64编码信息
     * @Title getBase64ByFile
     * @param fileName 文件路径
     * @return String BASE64编码信息
     * @throws Exception
     */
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
