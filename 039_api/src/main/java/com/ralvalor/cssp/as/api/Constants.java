/*
 * Holds configuration defaults, runtime settings that SystemInit overwrites at startup, the x-at-
 * header names, the client and login type tables, and the canonical-request builder used for
 * signature checks. generateCanonicalizeRequest percent-encodes the URI byte by byte and joins the
 * given headers as lower-cased name:value lines in the order supplied. It then concatenates
 * method, URI, headers and body into the string whose signature AuthClientInterceptor verifies.
 * Client and server must build the identical string, so any change to encoding, trimming or
 * separators breaks every existing signature.
 */
package com.ralvalor.cssp.as.api;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * HOST_ID, TIMEOUT and API_VERSION are mutable statics written by SystemInit; until it runs they
 * hold the Java defaults, null and 0.
 */
public class Constants {
    //统一认证rpc服务ip
    public static final String IP = "127.0.0.1";
    //统一认证rpc服务port
    public static final int PORT = 6666;
    //连接超时时间
    public static final long TIMEOUTMILLIS = 5 * 1000;
    //接口防重放攻击时间差(5分钟)
    public static final long HTTP_INTERVAL_TIMEOUT = 300 * 1000;
    //默认主机id
    public static final String DEFAULT_HOST_ID = "SERVER";
    //主机id
    public static String HOST_ID;
    //请求时间超时（单位毫秒）
    public static long TIMEOUT;
    //接口版本号（serviceConfig.properties api.version）
    public static String API_VERSION;
    //客户端类型
    public static final Map<Integer, String> CLIENT_TYPES = new HashMap<Integer, String>();
    //登陆方式
    public static final Map<Integer, String> LOGIN_TYPES = new HashMap<Integer, String>();

    //签名算法
    public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WithRSA";
    public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WithSM2";
    /**
     * Prefix that selects which request headers go into the signed canonical string; the
     * interceptor tests it with a plain startsWith, so the match is case-sensitive.
     */
    public static final String HEADER_NAME_START = "x-at-";
    //版本号
    public static final String VERSION_HEADER_NAME = HEADER_NAME_START + "version";
    //请求签名证书SN号
    public static final String SIGNATURE_SN_HEADER_NAME = HEADER_NAME_START + "signature-sn";
    //请求签名证书DN号
    public static final String SIGNATURE_DN_HEADER_NAME = HEADER_NAME_START + "signature-dn";
    //请求签名方式
    public static final String SIGNATURE_METHOD_HEADER_NAME = HEADER_NAME_START + "signature-method";
    //请求时间戳
    public static final String TIMESTAMP_HEADER_NAME = HEADER_NAME_START + "timestamp";
    //请求签名协议版本
    public static final String SIGNATURE_VERSION_HEADER_NAME = HEADER_NAME_START + "signature-version";
    //请求签名串
    public static final String SIGNATURE_NONCE_HEADER_NAME = HEADER_NAME_START + "signature-nonce";


    /**
     * The Base64 request signature is read from this header; it lacks the x-at- prefix, so it is
     * never part of the string it signs.
     */
    public static String AUTHORIZATION_HEADER_NAME = "Authorization";


    static {
        //客户端类型
        CLIENT_TYPES.put(1, "Android");
        CLIENT_TYPES.put(2, "IOS");
        CLIENT_TYPES.put(3, "PC");
        CLIENT_TYPES.put(4, "其他");

        //登陆方式
        LOGIN_TYPES.put(1, "芯片");
        LOGIN_TYPES.put(2, "TF卡");
        LOGIN_TYPES.put(3, "USBKey");

    }

    public static Date parseTimestamp(String timestamp) throws ParseException {
        if (timestamp == null || timestamp.length() < 19)
            throw new ParseException("Unparseable date: \"" + timestamp + "\"", 0);
        // Keeps characters 0 to 9 and 11 to 18 and puts a space in place of index 10, so a value
        // shaped like yyyy-MM-ddTHH:mm:ss followed by fractions or a zone is cut to yyyy-MM-dd
        // HH:mm:ss and everything after index 18 is ignored.
        String formatTimestamp = timestamp.substring(0, 10) + " " + timestamp.substring(11, 19);
        // A fresh SimpleDateFormat per call is never shared between threads; it parses in the JVM
        // default time zone, so a zone suffix cut off above has no effect.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.parse(formatTimestamp);
    }

    public static String generateCanonicalizeRequest(String method, String uri, List<Header> headers, String requestBody) throws UnsupportedEncodingException {
        String canonicalizeUri = canonicalizeUri(uri);
        String canonicalizeHeaders = canonicalizeHeaders(headers);
        String canonicalizeRequest = canonicalizeRequest(method, canonicalizeUri, canonicalizeHeaders, requestBody);
        return canonicalizeRequest;
    }

    private static String canonicalizeUri(String uri) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        byte[] bytes = uri.getBytes("utf-8");
        // Each UTF-8 byte is handled on its own: ASCII letters, digits and _ - ~ . are copied, and
        // every other byte becomes %XX in upper-case hex, so /login becomes %2Flogin. Bytes above
        // 0x7F are negative in Java and so always take the encoding branch.
        for (int i = 0; i < bytes.length; i++) {
            if (    //大写字母
                    (bytes[i] >= 65 && bytes[i] <= 90) ||
                            //小写字母
                            (bytes[i] >= 97 && bytes[i] <= 122) ||
                            //数字
                            (bytes[i] >= 48 && bytes[i] <= 57) ||
                            //'_'
                            bytes[i] == 95 ||
                            //'-'
                            bytes[i] == 45 ||
                            //'~'
                            bytes[i] == 126 ||
                            //'.'
                            bytes[i] == 46
                    ) {
                //保留原始字符
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append(new String(tmp, "utf-8"));
            } else {
                //对字符进行编码
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append('%' + byte2hex(tmp).toUpperCase());
            }
        }

        return result.toString();
    }

    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte such as -61 into 195, giving c3;
            // single-digit results are zero-padded, so 10 becomes 0a.
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    private static String canonicalizeHeaders(List<Header> headers) {
        //组装可标准化头（已排序）内容
        String canonicalHeaders = "";
        if (headers != null) {
            for (Header canonicalHeader : headers) {
                // Names are lower-cased and trimmed, values only trimmed; every line ends with a
                // newline, so the block already ends with one before the body is appended.
                canonicalHeaders += canonicalHeader.getName().toLowerCase().trim() + ":" + canonicalHeader.getValue().trim() + "\n";
            }
        }

        //若可标准化头为空，canonicalHeaders有一个换行符号
        if (canonicalHeaders == "") {
            canonicalHeaders += "\n";
        }

        return canonicalHeaders;
    }

    private static String canonicalizeRequest(String method, String canonicalizeUri, String canonicalizeHeaders, String requestBody) {
        // Layout is the upper-cased method, a newline, the encoded URI, a newline, the header
        // block, then the raw body with no separator of its own.
        String canonicalizeRequest = method.toUpperCase() + "\n" + canonicalizeUri + "\n" + canonicalizeHeaders + requestBody;
        return canonicalizeRequest;
    }

}
