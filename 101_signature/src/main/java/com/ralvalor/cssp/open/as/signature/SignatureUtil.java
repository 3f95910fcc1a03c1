/*
 * Computes and checks hex-encoded PBOC 3DES MACs over UTF-8 text, taking the key and IV as hex
 * strings; verify recomputes the MAC through signature and compares hex strings.
 */
package com.ralvalor.cssp.open.as.signature;

import java.security.MessageDigest;
import java.util.Locale;

import com.ralvalor.cssp.open.as.signature.utils.Hex;
import com.ralvalor.cssp.open.as.signature.utils.Pboc3DesMACUtils;

/**
 * 签名工具类
 * 
 */
public final class SignatureUtil {

	/**
	 * 根据加密密钥、iv、待签名的数据，返回签名后的16进制字符串<br>
	 * 签名算法：PBOC 3DES MAC（3des key，iv）
	 */
	public static String signature(String key, String data, String iv) throws Exception {
		byte[] keyBytes = Hex.decodeHexString(key);
		byte[] ivBytes = Hex.decodeHexString(iv);
		// Both sides must encode the text as UTF-8, or the MACs differ.
		byte[] dataBytes = data.getBytes("UTF-8");
		byte[] signature = Pboc3DesMACUtils.calculatePboc3desMAC(dataBytes, keyBytes,ivBytes);
		return Hex.encodeHexString(signature);
	}

	/**
	 * 根据加密密钥、iv、待签名的数据、签名后的16进制字符串，验证签名是否正确
	 */
	public static boolean verify(String key, String data, String iv, String signString) throws Exception {
		// Runs before the null check, so a bad key or IV still throws when signString is null.
		String sign = signature(key, data, iv);
		if (signString == null) {
			return false;
		}
		// Lowercasing both sides lets "AB12" match "ab12".
		byte[] expected = sign.toLowerCase(Locale.ROOT).getBytes("UTF-8");
		byte[] actual = signString.toLowerCase(Locale.ROOT).getBytes("UTF-8");
		return MessageDigest.isEqual(expected, actual);
	}

}
