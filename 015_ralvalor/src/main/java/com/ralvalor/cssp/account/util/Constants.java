/*
 * Holds shared constants for the account service, such as header names, response codes and client
 * and login labels, and builds a canonical request text. generateCanonicalizeRequest
 * percent-encodes the URI byte by byte and renders the headers one per line in list order. It then
 * joins the method, URI, headers and body with newlines. The two lookup maps are filled once in
 * the static initializer.
 */
package com.ralvalor.cssp.account.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class Constants {

    public static final String IP = "127.0.0.1";

    public static final int PORT = 6666;

    public static final long TIMEOUTMILLIS = 5000;



    /******************  常量  ******************************/
    /*********************** 服务器服务器端超时时间 ***********************/
    //双向认证通过后，认证信息的有效时间
    public static final long HTTP_INTERVAL_TIMEOUT = 300 * 1000;

    public static final String DEFAULT_HOST_ID = "SERVER";

    
    /* header header自定义属性信息头前缀 */
    public static final String HEADER_NAME_START = "x-at-";
    /**
     * Custom headers share the x-at- prefix, so this name is x-at-version.
     */
    public static final String VERSION_HEADER_NAME = HEADER_NAME_START + "version";
   
    /********************  静态变量  *****************************/
    //本机ID
    public static String HOST_ID;

    //服务端超时时间
    public static long TIMEOUT;

    //终端应用类型 android|ios|pc
    public static final Map<Integer, String> CLIENT_TYPES = new HashMap<Integer, String>();

    //登录方式 : 1芯片登录 2卡登陆 3Key登陆
    public static final Map<Integer, String> LOGIN_TYPES = new HashMap<Integer, String>();

    static {
        // Client type codes 1 to 4 map to display labels; a lookup for any other code returns
        // null.
        CLIENT_TYPES.put(1, "Android");
        CLIENT_TYPES.put(2, "IOS");
        CLIENT_TYPES.put(3, "PC");
        CLIENT_TYPES.put(4, "其他");

        // Login type codes 1 to 3 map to labels in the same way.
        LOGIN_TYPES.put(1, "芯片");
        LOGIN_TYPES.put(2, "TF卡");
        LOGIN_TYPES.put(3, "USBKey");

    }

    //终端与服务器 端认证信息

    /* header header信息头 */
    public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WithRSA";
    public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WithSM2";

    /* header 终端用户证书sn */
    public static final String SIGNATURE_SN_HEADER_NAME = HEADER_NAME_START + "signature-sn";

    /* header 终端用户证书dn */
    public static final String SIGNATURE_DN_HEADER_NAME = HEADER_NAME_START + "signature-dn";

    /* header 签名方法（RSA或国密） */
    public static final String SIGNATURE_METHOD_HEADER_NAME = HEADER_NAME_START + "signature-method";

    /* header 当前时间 */
    public static final String TIMESTAMP_HEADER_NAME = HEADER_NAME_START + "timestamp";

    /* header 签名版本号 */
    public static final String SIGNATURE_VERSION_HEADER_NAME = HEADER_NAME_START + "signature-version";

    /* header 请求随机数 */
    public static final String SIGNATURE_NONCE_HEADER_NAME = HEADER_NAME_START + "signature-nonce";

    /* header  签名和通用验证信息 */
    public static String AUTHORIZATION_HEADER_NAME = "Authorization";

    public static final String AVATAR_TYPE_HEADIMG = "_headimg";
    public static final String AVATAR_TYPE_THUMBNAIL = "_thumbnail";

    /*********************** 终端版本号 ***********************/
    public static final String VERSION_TERMINAL = "20130327";

    /********************** 服务端响应码 **********************/
    //成功
    public static final String REQ_TYPE_SUCCESS = "00";

    //失败
    public static final String REQ_TYPE_FAILURE = "-1";
    //消息格式错误
    public static final String REQ_TYPE_FORMAT_ERROR = "01";
    //请求超时
    public static final String REQ_TYPE_TIME_OUT = "02";
    //链接服务器失败
    public static final String REQ_TYPE_LINK_ERROR = "03";
    //未知错误
    public static final String REQ_TYPE_UNKNOWN = "04";
    //记录不存在
    public static final String REQ_TYPE_NO_RECORD = "05";
    //版本不一致
    public static final String REQ_TYPE_VERSION_ERROR = "06";
    //一般错误
    public static final String REQ_TYPE_COMMON_ERROR = "07";
    //请求参数错误
    public static final String REQ_TYPE_PARAMS_ERROR = "08";
    //权限不足
    public static final String REQ_TYPE_NO_POWER = "09";

    /**
     * 解析字符串格式的下行时间（如：2014-12-23 16:21:09）
     *
     * @param timestamp
     * @return
     * @throws ParseException
     */
    public static Date parseTimestamp(String timestamp) throws ParseException {
        // Takes characters 0 to 9 as the date and 11 to 18 as the time, joined by a space, so the
        // separator at index 10 may be a space or T. Anything from index 19 on, such as fractional
        // seconds or a zone, is dropped. Input shorter than 19 characters throws
        // StringIndexOutOfBoundsException.
        String formatTimestamp = timestamp.substring(0, 10) + " " + timestamp.substring(11, 19);
        // A new SimpleDateFormat is made per call because that class is not thread-safe; parsing
        // uses the JVM default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(formatTimestamp);
    }

    public static String generateCanonicalizeRequest(String method, String uri, List<Header> headers, String requestBody)
            throws UnsupportedEncodingException {
        // For example, method get, URI /a b, one header X-Id: 7 and body {} give GET, newline,
        // %2Fa%20b, newline, x-id:7, newline, then {}.
        String canonicalizeUri = canonicalizeUri(uri);
        String canonicalizeHeaders = canonicalizeHeaders(headers);
        String canonicalizeRequest = canonicalizeRequest(method, canonicalizeUri, canonicalizeHeaders, requestBody);
        return canonicalizeRequest;
    }

    /**
     * 路径规范化：除字母、数字及 _ - ~ . 外的每个字节都按RFC3986的方式转义为%XX。
     *
     * @param uri
     * @return
     * @throws UnsupportedEncodingException
     */
    private static String canonicalizeUri(String uri) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // 字符集，默认是UTF-8
        byte[] bytes = uri.getBytes("utf-8");
        // Bytes of non-ASCII characters are negative in Java, so they fail every range test and
        // are escaped: é (UTF-8 C3 A9) becomes %C3%A9, and a slash becomes %2F.
        for (int i = 0; i < bytes.length; i++) {
            if ((bytes[i] >= 'A' && bytes[i] <= 'Z') || (bytes[i] >= 'a' && bytes[i] <= 'z')
                    || ((bytes[i] >= '0' && bytes[i] <= '9')) || bytes[i] == '_' || bytes[i] == '-'
                    || bytes[i] == '~' || bytes[i] == '.') {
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
            // Masking with 0xFF maps a negative byte into 0 to 255, and single digits are
            // zero-padded, so byte 10 gives 0a and byte -1 gives ff.
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    private static String canonicalizeHeaders(List<Header> headers) {
        String canonicalHeaders = "";

        if (headers != null) {
            for (Header header : headers) {
                // Headers keep their list order and are neither sorted nor merged; names are
                // lowercased and trimmed, while values are only trimmed.
                canonicalHeaders += header.getName().toLowerCase().trim() + ":" + header.getValue().trim() + "\n";
            }
        }
        // With no headers the variable still refers to the initial literal, so this identity test
        // holds and the section becomes a single newline.
        if ("" == canonicalHeaders) {
            canonicalHeaders += "\n";
        }
        return canonicalHeaders;
    }

    private static String canonicalizeRequest(String method, String canonicalizeUri, String canonicalizeHeaders,
                                              String requestBody) {
        // The header section already ends in a newline, so the body follows it directly; the
        // method is upper-cased.
        String canonicalizeRequest = method.toUpperCase() + "\n" + canonicalizeUri + "\n" + canonicalizeHeaders + requestBody;
        return canonicalizeRequest;
    }
}
