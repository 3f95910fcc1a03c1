package com.ralvalor.cssp.open.core.util;

import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts stored images: AES/ECB/PKCS5Padding with the 16-byte key open.aes.key of the web app's system.properties. */
public class AESUtils {
	public static byte[] decryptFile(byte[] data) throws Exception {
		byte[] key = PropKit.use("system.properties").get("open.aes.key").getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher.doFinal(data);
	}
}
