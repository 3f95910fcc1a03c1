package com.ralvalor.cssp.as.api.util;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Base64 编码解码工具类
 */
public final class Base64Util {

    public static String getBase64(String str,String encode) throws Exception{
        BASE64Encoder encoder = new BASE64Encoder();
        if (StringUtils.isBlank(str)) {
            return "";
        }
        byte[] temp = StringUtils.isBlank(encode) ? str.getBytes() : str.getBytes(encode);
        return encoder.encode(temp);
    }

    public static String getBase64(byte[] buffer){
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(buffer);
    }

    public static String getStringByBase64(String base64,String encode) throws Exception{
        if (StringUtils.isBlank(base64)) {
            return "";
        }
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] temp = decoder.decodeBuffer(base64);
        return StringUtils.isBlank(encode) ? new String(temp) : new String(temp,encode);
    }

    public static byte[] getByteByBase64(String base64) throws Exception{
        if (StringUtils.isBlank(base64)) {
            return new byte[0];
        }
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(base64);
    }

    public static String getBase64ByFile(String fileName) throws Exception {
        InputStream in = new FileInputStream(fileName);
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        in.close();
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(bytes);
    }
    
    public static void main(String[] args) throws Exception {
        System.out.println(getBase64("1asdfasdfasdf", "UTF-8"));
    }
}
