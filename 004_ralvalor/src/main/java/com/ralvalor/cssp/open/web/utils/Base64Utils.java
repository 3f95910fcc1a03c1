package com.ralvalor.cssp.open.web.utils;

import java.util.Base64;

/** Base64 text of bytes and back. */
public class Base64Utils {
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
