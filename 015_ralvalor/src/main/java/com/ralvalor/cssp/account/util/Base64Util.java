/*
 * Converts between strings, byte arrays, files and MIME-style Base64 using java.util.Base64.
 * Encoders break output every 76 characters with a bare newline. The decoders are MIME decoders,
 * which skip line breaks and any character outside the Base64 alphabet, so encoded output here
 * decodes back through the decode methods.
 */
package com.ralvalor.cssp.account.util;

import java.io.FileInputStream;
import java.io.InputStream;

import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于BASE64格式转换
 * 
 */
public final class Base64Util {
	
	/**
	 * 数据转为BASE64
	 * @param dataStr
	 * @param charset
	 * @return
	 * @throws Exception
	 */
	public static String getBase64(String dataStr , String charset) throws Exception{
		Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[]{'\n'});
		// Blank input, including whitespace-only text, yields an empty string rather than the
		// encoding of the spaces; a blank charset falls back to the platform default.
		if(StringUtils.isBlank(dataStr)){
			return "";
		}
		
		byte[] temp;
		if(StringUtils.isBlank(charset))
			temp = dataStr.getBytes();
		else
			temp = dataStr.getBytes(charset);
		return encoder.encodeToString(temp);

	}
	
	/**
	 * 数据转为BASE64
	 * @param data
	 */
	public static String getBase64(byte[] data) {

		Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[]{'\n'});
		return encoder.encodeToString(data);

	}
	
	/**
	 * BASE64转为 String
	 * @param base64Str
	 * @return
	 * @throws Exception
	 */
	public static String getStringByBase64(String base64Str , String charset) throws Exception{
		if(StringUtils.isBlank(base64Str)){
			return "";
		}
		
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] temp = decoder.decode(base64Str);
		if(StringUtils.isBlank(charset))
			return new String(temp);
		else
			return new String(temp , charset);
	
	}
	
	/**
	 * BASE64转为 byte[]
	 * @param base64Str
	 * @return
	 * @throws Exception
	 */
	public static byte[] getByteByBase64(String base64Str) throws Exception{
		// Blank input gives an empty array, never null.
		if(StringUtils.isBlank(base64Str)){
			return new byte[0];
		}	
		
		Base64.Decoder decoder = Base64.getMimeDecoder();
		return decoder.decode(base64Str);
	
	}
	
	/**
	 * 根据文件获取base64字符串
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static String getBase64ByFile(String fileName) throws Exception {
	    
	    byte[] bytes;
	    try (InputStream in = new FileInputStream(fileName)) {
	        // The buffer size comes from available(), and one read is made into it; the stream is
	        // closed before encoding.
	        bytes = new byte[in.available()];
	        in.read(bytes);
	    }
	  
	    Base64.Encoder encoder = Base64.getMimeEncoder(76, new byte[]{'\n'});
		return encoder.encodeToString(bytes);
	  
	}
	
	
	public static void main(String[] args) throws Exception {
		System.out.println(getBase64("1asdfasdfasdf" , "UTF-8"));
	}

}
