/*
 * Holds the header and algorithm names of the signing protocol, parses the request timestamp, and
 * builds the canonical string that a signature is checked against. generateCanonicalizeRequest
 * normalizes path, query and headers separately, then joins them with the method and raw body.
 * Client and server must produce byte-identical text for a signature to verify.
 */
package com.ralvalor.cssp.as.auth;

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

public class Constants {
    /**
     * Matched exactly against the signature-method header and passed on to SignUtils as the
     * algorithm name.
     */
    public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WITHRSA";
    public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WITHSM2";

    /**
     * Http Header name start with x-at- prefix
     */
    public static final String HEADER_NAME_START = "x-at-";

    /**
     * VERSION
     */
    public static final String VERSION_HEADER_NAME = HEADER_NAME_START + "version";

    /**
     * Signature Headers
     */

    public static final String SIGNATURE_SN_HEADER_NAME = HEADER_NAME_START + "signature-sn";
    public static final String SIGNATURE_DN_HEADER_NAME = HEADER_NAME_START + "signature-dn";

    public static final String SIGNATURE_METHOD_HEADER_NAME = HEADER_NAME_START + "signature-method";

    public static final String TIMESTAMP_HEADER_NAME = HEADER_NAME_START + "timestamp";
    public static final String SIGNATURE_VERSION_HEADER_NAME = HEADER_NAME_START + "signature-version";

    public static final String SIGNATURE_NONCE_HEADER_NAME = HEADER_NAME_START + "signature-nonce";

    /**
     * Names both the header carrying the Base64 signature and a query parameter that
     * canonicalizeQueryString drops, case-insensitively, from the signed query.
     */
    public static String AUTHORIZATION_HEADER_NAME = "Authorization";

    public static Date parseTimestamp(String timestamp) throws ParseException {
        // Needs at least 19 characters. The separator at index 10 and anything after index 18,
        // such as fractions or a zone, are ignored. The time is parsed in the server default time
        // zone. Shorter input throws ParseException.
        if (timestamp.length() < 19)
            throw new ParseException("Unparseable date: \"" + timestamp + "\"", timestamp.length());
        String formatTimestamp = timestamp.substring(0, 10) + " " + timestamp.substring(11, 19);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(formatTimestamp);
    }

    /**
     * Example: GET, path /v1/x, query b=2&a=1, one header x-at-version: 1 and an empty body give
     * GET, %2Fv1%2Fx, a=1&b=2 and x-at-version:1 on successive lines, ending with a newline.
     */
    public static String generateCanonicalizeRequest(String method, String uri, String queryString,
            List<Header> headers, String requestBody) throws UnsupportedEncodingException {

        String canonicalizeUri = canonicalizeUri(uri);
        String canonicalizeQueryString = canonicalizeQueryString(queryString);
        String canonicalizeHeaders = canonicalizeHeaders(headers);

        String canonicalizeRequest = canonicalizeRequest(method, canonicalizeUri, canonicalizeQueryString,
                canonicalizeHeaders, requestBody);

        return canonicalizeRequest;
    }

    /**
     * Blank input gives an empty string. Otherwise each pair is URL-encoded as key=value and the
     * pairs are sorted by their encoded text, then joined with &. A key with no '=' becomes key=,
     * and URLEncoder turns a space into + and an existing %20 into %2520.
     */
    private static String canonicalizeQueryString(String queryString) throws UnsupportedEncodingException {
        StringBuffer result = new StringBuffer();

        if (StringUtils.isBlank(queryString))
            return result.toString();

        // StringUtils.split drops empty pieces, so "a&&b" gives two entries. The value is
        // everything after the first '='.
        String[] queryData = StringUtils.split(queryString, "&");
        List<String> queryList = new ArrayList<>();
        String[] temp = null;
        String value = null;
        for (int i = 0; i < queryData.length; i++) {
            value = queryData[i];

            if (!StringUtils.isBlank(value)) {
                temp = StringUtils.splitPreserveAllTokens(value, "=", 2);
                if (!temp[0].equalsIgnoreCase(AUTHORIZATION_HEADER_NAME)) {
                    if (temp.length == 1)
                        queryList.add(URLEncoder.encode(temp[0], "UTF-8") + "=");
                    else if (temp.length >= 2)
                        queryList.add(URLEncoder.encode(temp[0], "UTF-8") + "=" + URLEncoder.encode(temp[1], "UTF-8"));
                }
            }
        }
        Collections.sort(queryList);

        for (String item : queryList) {
            result.append(item).append("&");
        }

        // Strips the trailing & left after the last pair; if every pair was Authorization, the
        // result stays empty.
        if (result.length() > 0)
            // 去掉最后的&
            return result.substring(0, result.lastIndexOf("&"));
        else
            return result.toString();
    }

    /**
     * Works byte by byte on the UTF-8 form. Letters, digits and _ - ~ . are kept; every other
     * byte, '/' included, becomes %XX in upper case, so "/a é" gives %2Fa%20%C3%A9.
     */
    private static String canonicalizeUri(String uri) throws UnsupportedEncodingException {
        // 对uri进行一些过滤, 无需对URL进行encode 和decode 转换成unicode进行统一的转义编码
        StringBuilder result = new StringBuilder();
        byte[] bytes = uri.getBytes("utf-8");
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] >= 'A' && bytes[i] <= 'Z' || bytes[i] >= 'a' && bytes[i] <= 'z'
                    || bytes[i] >= '0' && bytes[i] <= '9' || bytes[i] == '_' || bytes[i] == '-' || bytes[i] == '~'
                    || bytes[i] == '.') {
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append(new String(tmp, "utf-8"));
            }
            else {
                byte[] tmp = new byte[1];
                tmp[0] = bytes[i];
                result.append('%' + byte2hex(tmp).toUpperCase());
            }
        }
        return result.toString();
    }

    /**
     * Gives two lowercase hex digits per byte, zero-padded; the & 0xFF turns a negative byte such
     * as -61 into c3.
     */
    private static String byte2hex(byte[] bytes) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < bytes.length; n++) {
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    /**
     * Emits one name:value line per header in the given order, with the name lower-cased and both
     * parts trimmed; a null or empty list yields a single newline, so the section still takes one
     * line.
     */
    private static String canonicalizeHeaders(List<Header> headers) {

        String canonicalHeaders = "";
        if (headers != null) {
            for (Header header : headers) {
                canonicalHeaders = canonicalHeaders + header.getName().toLowerCase().trim() + ":"
                        + header.getValue().trim() + "\n";
            }
        }
        if ("" == canonicalHeaders) canonicalHeaders =  canonicalHeaders +  "\n";
        return canonicalHeaders;
    }

    /**
     * The header block already ends in a newline, so the body follows it directly with no
     * separator.
     */
    private static String canonicalizeRequest(String method, String canonicalizeUri, String canonicalizeQueryString,
            String canonicalizeHeaders, String requestBody) {
        String canonicalizeRequest = method.toUpperCase() + "\n" + canonicalizeUri + "\n" + canonicalizeQueryString
                + "\n" + canonicalizeHeaders + requestBody;

        return canonicalizeRequest;
    }
}
