/*
 * Holds the header names and signature-method values shared by client and server, and two helpers:
 * one parses request timestamps, the other builds the string to be signed.
 * generateCanonicalizeRequest percent-encodes the URI byte by byte and turns the headers into
 * lower-cased name:value lines. It then joins the upper-cased method, the URI, the headers and the
 * body, in that order.
 */
package com.ralvalor.cssp.as.auth;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class Constants{
	/** HTTP请求头中的签名方法名称 */
	public static final String HTTP_HEADER_SIGN_METHOD_RSA = "SHA1WITHRSA";
	public static final String HTTP_HEADER_SIGN_METHOD_SM2 = "SM3WITHSM2";

	/** HTTP请求头中参数名的前缀 */
	public static final String HEADER_NAME_START = "x-at-";
	/** 版本号 */
	public static final String VERSION_HEADER_NAME = HEADER_NAME_START + "version";
	/** 终端签名证书SN */
	public static final String SIGNATURE_SN_HEADER_NAME = HEADER_NAME_START + "signature-sn";
	/** 终端签名证书DN */
	public static final String SIGNATURE_DN_HEADER_NAME = HEADER_NAME_START + "signature-dn";
	/** 签名方法 */
	public static final String SIGNATURE_METHOD_HEADER_NAME = HEADER_NAME_START + "signature-method";
	/** 时间戳 */
	public static final String TIMESTAMP_HEADER_NAME = HEADER_NAME_START + "timestamp";
	/** 签名流程版本 */
	public static final String SIGNATURE_VERSION_HEADER_NAME = HEADER_NAME_START + "signature-version";
	/** 签名随机数 */
	public static final String SIGNATURE_NONCE_HEADER_NAME = HEADER_NAME_START + "signature-nonce";
	/** Authorization头名称 */
	public static String AUTHORIZATION_HEADER_NAME = "Authorization";

	/**
	 * 把请求的时间戳转换为日期表示
	 *
	 * @param timestamp 时间戳
	 * @return 转换后的日期
	 * @throws ParseException 抛出异常
	 */
	public static Date parseTimestamp(String timestamp) throws ParseException {
		// Shorter input fails early, before substring could throw StringIndexOutOfBoundsException.
		if (timestamp.length() < 19)
			throw new ParseException("Unparseable date: \"" + timestamp + "\"", timestamp.length());
		// Whatever sits at index 10 is replaced by a space, and characters after index 18 are
		// dropped. A value shaped yyyy-MM-ddXHH:mm:ss plus any suffix therefore parses, and a
		// trailing zone marker is ignored.
		String formatTimestamp = timestamp.substring(0, 10) + " "
				+ timestamp.substring(11, 19);
		// A new formatter per call, since SimpleDateFormat is not thread-safe; it reads the time
		// in the JVM's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(formatTimestamp);
	}

	/**
	 * 根据请求生成待签名报文
	 *
	 * @param method 请求方法
	 * @param uri 请求URI
	 * @param headers 请求头部
	 * @param requestBody 请求BODY
	 * @return 待签名报文
	 * @throws UnsupportedEncodingException 抛出异常
	 */
	public static String generateCanonicalizeRequest(String method, String uri,
			List<Header> headers, String requestBody)
					throws UnsupportedEncodingException {
		String canonicalizeUri = canonicalizeUri(uri);
		String canonicalizeHeaders = canonicalizeHeaders(headers);
		String canonicalizeRequest = canonicalizeRequest(method,
				canonicalizeUri, canonicalizeHeaders, requestBody);
		return canonicalizeRequest;
	}

	/**
	 * 对URI进行格式化
	 *
	 * @param uri 标准URI
	 * @return 格式化后的URI
	 * @throws UnsupportedEncodingException 抛出异常
	 */
	private static String canonicalizeUri(String uri)
			throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		// The URI is encoded as UTF-8 and each byte is handled alone, so a multi-byte character
		// becomes several %XX groups.
		byte[] bytes = uri.getBytes("utf-8");
		for (int i = 0; i < bytes.length; i++) {
			// Bytes in the listed ranges are copied as is; every other byte, including negative
			// ones from multi-byte characters, is percent-encoded.
			if ((bytes[i] >= 0x41 && bytes[i] <= 0x5a)
					|| (bytes[i] >= 0x61 && bytes[i] <= 0x7a)
					|| (bytes[i] >= 0x30 && bytes[i] <= 0x39)
					|| (bytes[i] == 0x5F) || (bytes[i] == 0x2D)
					|| (bytes[i] == 0x7E) || (bytes[i] == 0x2E)) {
				byte[] tmp = new byte[1];
				tmp[0] = bytes[i];
				result.append(new String(tmp, "utf-8"));
			} else {
				byte[] tmp = new byte[1];
				tmp[0] = bytes[i];
				// byte2hex gives two lower-case hex digits, upper-cased here; for example the byte
				// -17 becomes %EF.
				result.append('%' + byte2hex(tmp).toUpperCase());
			}
		}
		return result.toString();
	}

	/**
	 * 把一个byte数组转换为16进制存储的String
	 *
	 * @param bytes 一个byte数组
	 * @return 16进制存储的String
	 */
	private static String byte2hex(byte[] bytes) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < bytes.length; n++) {
			// Masking with 0xff turns a negative byte into 0–255, so -17 gives 239, hex ef,
			// instead of a sign-extended int.
			stmp = Integer.toHexString(bytes[n] & 0xff);
			// Single-digit values get a leading zero, so 10 becomes 0a and each byte always takes
			// two characters.
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}

		}
		return hs;
	}

	/**
	 * 对HTTP请求头进行格式化
	 *
	 * @param headers 非标头部
	 * @return 标准头部
	 */
	private static String canonicalizeHeaders(List<Header> headers) {
		String canonicalHeaders = "";
		if (headers != null) {
			// Headers keep the caller's order, since nothing here sorts them; a null header value
			// would throw on trim.
			for (Header header : headers) {
				canonicalHeaders += header.getName().toLowerCase().trim() + ":"
						+ header.getValue().trim() + "\n";
			}
		}
		// A null or empty list leaves the result as the literal "", so it becomes a single newline
		// and the request still has its header section.
		if ("" == canonicalHeaders) {
			canonicalHeaders += "\n";
		}
		return canonicalHeaders;
	}

	/**
	 * 对整个请求进行格式化
	 *
	 * @param method 请求方法
	 * @param canonicalizeUri 标准URI
	 * @param canonicalizeHeaders 标准头部
	 * @param requestBody 请求BODY
	 * @return 格式化好的请求
	 */
	private static String canonicalizeRequest(String method,
			String canonicalizeUri, String canonicalizeHeaders,
			String requestBody) {
		// For method post, URI abc, one header X-A with value " 1 " and body {}, the result is
		// POST\nabc\nx-a:1\n{}; a null body is appended as the text null.
		String canonicalizeRequest = method.toUpperCase() + "\n"
				+ canonicalizeUri + "\n" + canonicalizeHeaders + requestBody;
		return canonicalizeRequest;
	}
}
