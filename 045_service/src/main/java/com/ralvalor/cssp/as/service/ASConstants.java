/*
 * Produces the canonical text of an HTTP request that signature checks operate on, and parses
 * request timestamps. generateCanonicalizeRequest canonicalises the URI, the query string and the
 * headers separately, then joins them with the upper-cased method and the raw body. Signer and
 * verifier must produce identical text for a signature to match, so any change to encoding,
 * ordering or separators here alters every signature.
 */
package com.ralvalor.cssp.as.service;

import com.ralvalor.cssp.as.service.model.SimpleHeader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ASConstants {

    /**
     * Characters 0-9 are taken as the date, the separator at index 10 (such as 'T') becomes a
     * space, and characters 11-18 are the time. Anything from index 19 on, such as a zone suffix,
     * is dropped, so the value is read in the JVM default time zone. Input shorter than 19
     * characters throws ParseException.
     */
    public static Date parseTimestamp(String timestamp) throws ParseException {
        // 取日期部分(0-10)和时间部分(11-19)，中间的分隔符替换为空格
        if (timestamp.length() < 19)
            throw new ParseException("Unparseable date: \"" + timestamp + "\"", timestamp.length());
        String formatTimestamp = timestamp.substring(0, 10 ) + " "
                + timestamp.substring(11, 19);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(formatTimestamp);
    }

    public static String generateCanonicalizeRequest( String method, String uri,
                                                    String queryString, List<SimpleHeader> headers,
                                                    String requestBody) throws UnsupportedEncodingException {
        // 1. 介绍规整化请求的整体格式
        // Canonical URI
        String canonicalizeUri = canonicalizeUri(uri);

        //Canonical Query String
        String canonicalizeQueryString = canonicalizeQueryString(queryString);

        // Canonical Headers
        String canonicalizeHeaders = canonicalizeHeaders(headers);

        // The method, URI, query and headers go on separate lines. The header section already ends
        // in a newline, so the body follows it directly; for example, GET on "/x" with no query or
        // headers gives "GET\n%2Fx\n\n\n" plus the body.
        String canonicalizeRequest = canonicalizeRequest(method,
                canonicalizeUri, canonicalizeQueryString, canonicalizeHeaders,
                requestBody);
        return canonicalizeRequest;
    }

    /**
     * 规整化查询字符串
     *
     * @param queryString
     *            查询字符串
     * @return 规整化的查询字符串
     * @throws UnsupportedEncodingException
     */
    private static String canonicalizeQueryString(String queryString) throws UnsupportedEncodingException {
        StringBuffer result = new StringBuffer();
        if (StringUtils.isBlank(queryString)) { return result.toString(); }
        // 1. 初始化查询字符串
        String[] queryData = StringUtils.split(queryString, "&");

        // 2. 构建规整化查询字符串
        List<String> queryList = new ArrayList<String>();
        String[] temp = null;
        String value = null;
        for (int i = 0; i < queryData.length; i++) {
            value = queryData[i];
            if (StringUtils.isBlank(value)) {
                continue;
            }
            // Splitting at most once keeps '=' inside values: "a=b=c" gives name "a" and value
            // "b=c", and a bare "flag" becomes "flag=".
            temp = StringUtils.splitPreserveAllTokens(value, "=", 2);
            // 2.1 把查询字符串项名称key和值value进行URI编码。
            //这里面不将Authorization放入
            if(temp[0].equalsIgnoreCase(SignConst.AUTHORIZATION_HEADER_NAME)){
                continue;
            }
            if(temp.length == 1){
                // URLEncoder uses form encoding, so a space becomes '+' here but %20 in
                // canonicalizeUri.
                queryList.add( URLEncoder.encode(temp[0], "UTF-8") + "="  );
            }else if (temp.length >= 2){
                queryList.add( URLEncoder.encode(temp[0], "UTF-8") + "="
                        + URLEncoder.encode(temp[1], "UTF-8") );
            }
        }
        // 2.2 按照字符代码顺序，将编码后的项名称以升序排序（同一项名称，按照编码后的项值 进行升序排序 ）。
        Collections.sort(queryList); // 升序排序
        // 2.3 以连字符（ &）将排序后的项连接起来。
        for(String item :queryList){
            result.append(item).append("&");
        }
        // 执行到这里，如果有数据， 那么最后面会多一个&字符，所以进行下面处理。
        if(result.length() > 0){
            return result.substring(0, result.lastIndexOf("&"));
        }else{
            return result.toString();// 留空值
        }
    }

    /**
     * 规整化资源路径
     *
     * @param uri
     *            资源路径
     * @return 规整化的资源路径
     * @throws UnsupportedEncodingException
     */
    private static String canonicalizeUri(String uri) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        //1. 利用utf-8规则对字符串每项进行编码
        byte[] bytes = uri.getBytes("utf-8");

        //2. 非预留字符A-Z, a-z,0-9,-, _, ., ~为原样保持， 其他的字符会被转成%XX的形式；
        for (int i = 0; i < bytes.length; i++) {

            // Java bytes are signed, so each byte of a multi-byte UTF-8 character is negative and
            // gets escaped. '/' is escaped too; for example, "/a b" becomes "%2Fa%20b".
            if ((bytes[i] >= 65 && bytes[i] <= 90) || (bytes[i] >= 97 && bytes[i] <= 122)
                    || (bytes[i] >= 48 && bytes[i] <= 57) || bytes[i] == 95 || bytes[i] == 45 || bytes[i] == 126 || bytes[i] == 46) {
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

    /**
     * 二进制字符串转换成十六进制字符串
     *
     * @param bytes
     *            要转换的二进制字符串
     * @return 返回的十六进制字符串
     */
    private static String byte2hex(byte[] bytes) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking maps a negative byte into 0-255, so -1 gives "ff"; values below 16 are
            // padded to two digits.
            stmp = (java.lang.Integer.toHexString(bytes[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    /**
     * 规整化请求头部
     *
     * @param headers
     *            请求头部项
     * @return 规整化的请求头项
     */
    private static String canonicalizeHeaders(List<SimpleHeader> headers) {
        // 1. 初始化请求头字符串
        String canonicalHeaders = ""; // 临时存储字符串
        if (headers != null) {
            // Headers keep the list's order and are not sorted, so signer and verifier must supply
            // them in the same order.
            for (SimpleHeader header :  headers) {
                // 1.2 将所有请求头部项的名称（而不是值）转换为小写字母。
                canonicalHeaders += header.getName().toLowerCase().trim() + ":" + header.getValue().trim() + "\n";
            }
        }
        // With a null or empty list nothing was appended, so the header section becomes a lone
        // newline.
        if("" == canonicalHeaders){
            canonicalHeaders += "\n";
        }
        return canonicalHeaders;
    }

    /**
     * 规整化请求内容
     *
     * @param method
     *            请求方法
     * @param canonicalizeUri
     *            规整化资源
     * @param canonicalizeQueryString
     *            规整化查询字符串
     * @param canonicalizeHeaders
     *            规整化请求头
     * @param requestBody
     *            请求内容
     * @return 规整化请求内容
     */
    private static String canonicalizeRequest(String method,String canonicalizeUri, String canonicalizeQueryString,
                                              String canonicalizeHeaders, String requestBody) {
        // 5. 使用换行符,构建规整化请求字符串
        String canonicalizeRequest = method.toUpperCase() + "\n" + canonicalizeUri
                + "\n" + canonicalizeQueryString + "\n" + canonicalizeHeaders
                + requestBody;
        return canonicalizeRequest;
    }

}
