/*
 * Holds the x-at- header names and the two accepted signature algorithm names. It also builds the
 * canonical request text that signatures are checked against. generateCanonicalizeRequest runs
 * four helpers in order: percent-encode the URI, encode and sort the query pairs, lower-case and
 * trim the headers, then join everything with the method and the raw body. Each helper is a pure
 * static function with no shared state.
 */
package com.ralvalor.cssp.ams.api.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;

/**
 * 常量定义。常量分类说明：通用、基本。
 */
public class Constants {

    // 密码算法类型
    public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WITHRSA";
    /**
     * The value of the x-at-signature-method header must equal one of these two strings exactly;
     * any other value fails verification.
     */
    public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WITHSM2";

    // 签名信息类型
    public final static String HEADER_NAME_START = "x-at-";
    public final static String VERSION_HEADER_NAME = "x-at-version";
    public final static String SIGNATURE_SN_HEADER_NAME = "x-at-signature-sn";
    public final static String SIGNATURE_DN_HEADER_NAME = "x-at-signature-dn";
    public final static String SIGNATURE_METHOD_HEADER_NAME = "x-at-signature-method";
    public final static String TIMESTAMP_HEADER_NAME = "x-at-timestamp";
    public final static String SIGNATURE_VERSION_HEADER_NAME = "x-at-signature-version";
    public final static String SIGNATURE_NONCE_HEADER_NAME = "x-at-signature-nonce";
    /**
     * Not final, unlike the other names. The query canonicalizer compares against it
     * case-insensitively to drop a signature passed as a query parameter.
     */
    public static String AUTHORIZATION_HEADER_NAME = "Authorization";



    /**
     * 获取时间戳
     * 时间戳格式收到的TIMESTAMP_HEADER_NAME为"2017-06-08T06:47:22Z"格式
     * 需要取出时间戳时 获取日期+时间 "2017-06-08 06:47:22"
     */
    public static Date parseTimestamp(String timestamp) throws ParseException{
    	// Keeps characters 0–9 as the date and 11–18 as the time, skipping the separator at index
    	// 10 and any zone suffix. Input shorter than 19 characters throws
    	// StringIndexOutOfBoundsException.
    	String formatTimestamp = timestamp.substring(0, 10) + " " +
    			timestamp.substring(11, 19);
    	// The pattern has no zone field, so SimpleDateFormat reads the value in the JVM default
    	// time zone; a trailing Z on the input has no effect.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.parse(formatTimestamp);
    }
    
    /**
     * 对请求参数预处理（此处为规范化）
     * @param method
     * @param uri
     * @param queryString
     * @param headers
     * @param requestBody
     * @throws UnsupportedEncodingException
     */
    public static String generateCanonicalizeRequest(String method, 
    		String uri, String queryString,
    		List<Header> headers, String requestBody)
            throws UnsupportedEncodingException {
        String canonicalizeUri = canonicalizeUri(uri);
        String canonicalizeQueryString = canonicalizeQueryString(queryString);

        String canonicalizeHeaders = canonicalizeHeaders(headers);

        String canonicalizeRequest = canonicalizeRequest(method,
            canonicalizeUri, canonicalizeQueryString, canonicalizeHeaders,
            requestBody);

        return canonicalizeRequest;
    }
    
    /**
     * Blank input gives an empty string. Otherwise each name=value pair is URL-encoded and sorted;
     * for example "b=2&a=1" becomes "a=1&b=2", and "a" or "a=" becomes "a=".
     */
    private static String canonicalizeQueryString(String queryString) 
    		throws UnsupportedEncodingException {
        StringBuffer result = new StringBuffer();

        if (StringUtils.isBlank(queryString)) {
            return result.toString();
        }

        // 拆分各参数对
        String[] queryData = StringUtils.split(queryString, "&");

        // 对每个参数对进行URLEncode编码
        List<String> queryList = new ArrayList<String>();
        String[] temp = null;
        String value = null;
        for (int i = 0; i < queryData.length; i++) {
            value = queryData[i];

            if (StringUtils.isBlank(value)) {
                continue;
            }
            // Only temp[0], the name, comes from this split. The value is taken from the original
            // text after the first '=', so "k=x=y" keeps "x=y" as its value.
            temp = StringUtils.split(value, "=");
            // 去掉签名信息。签名信息包含在请求头中，即Authorization数据。
            if (temp[0].equalsIgnoreCase(Constants.AUTHORIZATION_HEADER_NAME)) {
                continue;
            }

            // 只有参数名没有参数值，则参数值按空处理
            if (temp.length == 1) {
                // URLEncoder uses form encoding, so a space becomes '+' rather than %20 in both
                // names and values.
                queryList.add(URLEncoder.encode(temp[0], "UTF-8") + "=");
                continue;
            }
            if (temp.length >= 2) {
                queryList.add(URLEncoder.encode(temp[0], "UTF-8")
                    + "="
                    + URLEncoder.encode(
                        value.substring(value.indexOf("=") + 1), "UTF-8"));
                continue;
            }
        }

        // 将URLEncode后的参数对进行自然排序
        Collections.sort(queryList);

        // 将URLEncode后的参数对进行拼装
        for (String item : queryList) {
            result.append(item).append("&");
        }

        // 将拼装完成的参数对进行去除最后一个&
        if (result.length() > 0) {
            // Drops the final '&' added by the loop; when the list is empty the buffer is already
            // empty.
            return result.substring(0, result.lastIndexOf("&"));
        }
        return result.toString();
    }
    
    /**
     * 对请求参数预处理（此处为URI）
     * @param uri
     * @return
     * @throws UnsupportedEncodingException
     */
    private static String canonicalizeUri(String uri) 
    		throws UnsupportedEncodingException {
        // Every byte that is not a letter, digit, '_', '-', '~' or '.' becomes %XX in upper case.
        // '/' is escaped too, so "/products/check" becomes "%2Fproducts%2Fcheck".
        StringBuilder result = new StringBuilder();
        // Works per UTF-8 byte, so a multi-byte character yields one %XX group for each of its
        // bytes.
        byte[] bytes = uri.getBytes("utf-8");
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] >= 'A' && bytes[i] <= 'Z'
                || bytes[i] >= 'a' && bytes[i] <= 'z'
                || bytes[i] >= '0' && bytes[i] <= '9' || bytes[i] == '_'
                || bytes[i] == '-' || bytes[i] == '~' || bytes[i] == '.') {
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append(new String(tmp, "utf-8"));
            } else {
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append('%' + byte2hex(tmp).toUpperCase());
            }
        }
        return result.toString();
    }
    
    private static String byte2hex(byte[] bytes) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF keeps bytes above 0x7F from sign-extending into eight hex digits;
            // one-digit results are zero-padded to two.
            stmp = (java.lang.Integer.toHexString(bytes[n] & 0xFF));
            if (stmp.length() == 1)
                hs += ("0" + stmp);
            else
                hs += (stmp);
        }
        return hs;
    }
    
    /**
     * Headers keep the order they are given in; each becomes "lowercasename:value" with the name
     * and value trimmed, plus a newline.
     */
    private static String canonicalizeHeaders(List<Header> headers) {
        String canonicalHeaders = "";
        if (headers != null) {
            for (Header header : headers) {
                canonicalHeaders += header.getName().toLowerCase().trim()
                    + ":" + header.getValue().trim() + "\n";
            }
        }
        // If no header line was appended, the variable still holds its starting literal, so the
        // header block becomes a single newline.
        if ("" == canonicalHeaders) {
            canonicalHeaders += "\n";
        }
        return canonicalHeaders;
    }
    
    private static String canonicalizeRequest(String method, 
    		String canonicalizeUri,
    		String canonicalizeQueryString, String canonicalizeHeaders,
    		String requestBody) {
        // Only the method is upper-cased. The header block already ends in a newline, so the body
        // follows it directly with no extra separator.
        String canonicalizeRequest = method.toUpperCase() + "\n"
            + canonicalizeUri + "\n" + canonicalizeQueryString + "\n"
            + canonicalizeHeaders + requestBody;
        return canonicalizeRequest;
    }
}
