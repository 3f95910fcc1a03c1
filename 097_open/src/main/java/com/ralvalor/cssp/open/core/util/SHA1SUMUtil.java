package com.ralvalor.cssp.open.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 of a file or stream, as lower-case hex. */
public class SHA1SUMUtil {
	public static String getSHA1SUM(InputStream in) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				md.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getSHA1SUM(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return getSHA1SUM(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
