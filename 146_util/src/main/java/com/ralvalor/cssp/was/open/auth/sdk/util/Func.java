/*
 * Helpers for byte/hex conversion, X.509 certificate loading and encoding, and an SM3-based HMAC.
 * The certificate readers return null rather than throwing when they fail, so callers must
 * null-check. getCertFromFile chains its two private readers: the standard parse comes first and
 * the base64 fallback runs only if it yields null. hmac_sm3 builds its padded blocks with join and
 * hashes twice with SM3Digest.
 */
package com.ralvalor.cssp.was.open.auth.sdk.util;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

public class Func {
	
	private static Logger logger = LoggerFactory.getLogger(Func.class);
	
	private static final char[] bcdLookup = {'0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	/**
	 * byte转Hex
	 * @param b
	 * @return
	 */
	public static String bytes2Hex(byte[] b) {
		StringBuilder s = new StringBuilder(b.length * 2);
		for (int n = 0; n < b.length; n++) {
			// The unsigned shift and the 0xf mask drop sign extension, so byte -1 (0xff) maps to
			// index 15 on both steps and gives "ff". Output is always lowercase and twice the
			// input length.
			s.append(bcdLookup[(b[n] >>> 4) & 0xf]);
			s.append(bcdLookup[b[n] & 0xf]);
		}
		return s.toString();
	}

	/**
	 * Hex转byte
	 * @param src
	 * @return
	 * @throws NumberFormatException
	 */
	public static byte[] hex2Bytes(final String src) throws NumberFormatException {
		// Integer division means a trailing odd character is ignored, so "abc" yields one byte,
		// 0xab. A non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[src.length() / 2];
		for(int i = 0; i < bytes.length; i++) {
			// Pairs parse to 0..255. The byte cast wraps values above 127, so "ff" becomes -1.
			bytes[i] = (byte) Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
	
	/**
	 * base64编码的字符串转X509Certificate
	 * @param b64
	 * @return
	 */
	public static X509Certificate getCertFromB64(String b64) {
		CertificateFactory cf = null;
		X509Certificate x509Cert = null;
		byte[] bsCert = null;
		try {
			// The MIME decoder ignores line breaks and other non-alphabet characters, so wrapped
			// text, such as certToB64 produces, decodes here.
			Base64.Decoder decoder = Base64.getMimeDecoder();
			bsCert = decoder.decode(b64);
			InputStream inStream = new ByteArrayInputStream(bsCert);
			cf = CertificateFactory.getInstance("X.509");
			x509Cert = (X509Certificate) cf.generateCertificate(inStream);
			inStream.close();
			return x509Cert;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * File转X509Certificate，先按标准格式解析，失败再按base64格式解析
	 * @param file
	 * @return
	 */
	public static X509Certificate getCertFromFile(File file) {
		X509Certificate x509Cert = null;
		// CertificateFactory accepts DER or PEM with BEGIN/END markers. The base64 fallback covers
		// a bare base64 body without those markers.
		x509Cert = getCertFromStandFile(file);
		if(x509Cert == null) {
			x509Cert = getCertFromB64File(file);
		}
		return x509Cert;
	}
	
	private static X509Certificate getCertFromStandFile(File file) {
		CertificateFactory cf = null;		
 		FileInputStream fis = null;
		X509Certificate x509Cert = null;
		try {
			fis = new FileInputStream(file);
			cf = CertificateFactory.getInstance("X.509");
			x509Cert = (X509Certificate) cf.generateCertificate(fis);
			fis.close();
			return x509Cert;
		} catch (Exception e) {
			logger.error("getCertFromStandFile " + file.getName() + " error: " + e.toString());
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ce) {
				}
			}
			e.printStackTrace();
		} 
		return null;
	}
	
	private static X509Certificate getCertFromB64File(File file) {
		CertificateFactory cf = null;
        X509Certificate x509Cert = null;
        try {
	        Base64.Decoder decoder = Base64.getMimeDecoder();
			byte[] bsCert;
			try (FileInputStream fis = new FileInputStream(file)) {
				// The whole file is read into memory, and try-with-resources closes the stream
				// even if decoding throws.
				bsCert = decoder.decode(fis.readAllBytes());
			}
	        InputStream inStream = new ByteArrayInputStream(bsCert);
	        cf = CertificateFactory.getInstance("X.509");
	        x509Cert = (X509Certificate) cf.generateCertificate(inStream);
	        inStream.close();
	        return x509Cert;
		} catch(Exception e) {
			logger.error("getCertFromB64File " + file.getName() + " error: " + e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	public static String certToB64(Certificate cert) {
		String certb64 = null;
		try {
			// The MIME encoder wraps output into lines of at most 76 characters separated by CRLF.
			// Null is returned if encoding fails.
			Base64.Encoder encoder = Base64.getMimeEncoder();
			certb64 = encoder.encodeToString(cert.getEncoded());
		} catch (Exception e) {
			logger.error("certToB64 error:" + e.toString());
			e.printStackTrace();
		}
		return certb64;
	}
	
	public static byte[] join(byte[] a1, byte[] a2) {
		// The result holds a1 followed by a2. A null argument throws NullPointerException.
		byte[] result = new byte[a1.length + a2.length];
		System.arraycopy(a1, 0, result, 0, a1.length);
		System.arraycopy(a2, 0, result, a1.length, a2.length);
		return result;
	}
	
	/**
	 * HMAC（M, K）=SM3[(K+ ⊕opad)||SM3[(K+ ⊕ipad)||M]]
	 * K +：密钥向量，不足分组长度（64字节）的，在密钥左侧添0x0字节补齐；
	 * ⊕：按字节异或操作；
	 * ipad：0x3636…36，长度为分组大小（64字节）；
	 * opad：0x5C5C…5C，长度为分组大小（64字节）；
	 * ||：联结函数，M||N，既M联结N；
	 * SM3()：SM3密码杂凑函数；
	 * @param key
	 * @param M
	 * @return
	 */
	public static byte[] hmac_sm3(byte[] key, byte[] M) {
		// The block size is 512 bits, so N is 64 bytes, which is also the width of ipad, opad and
		// the padded key.
		int b = 512;
		int N = b / 8;
		byte[] ipad = new byte[N];
		byte[] opad = new byte[N];
		int i;
		for(i = 0;i < N;i++) {
			ipad[i] = 0x36;
			opad[i] = 0x5c;
		}
		// The key is padded with zeros on the left up to 64 bytes. A 16-byte key gets 48 zero
		// bytes. A key longer than 64 bytes is first hashed, as HMAC does.
		if (key.length > N) {
			SM3Digest keyDigest = new SM3Digest();
			keyDigest.update(key);
			key = keyDigest.doFinal();
		}
		// A hashed key is 32 bytes, the SM3 output size, so it gets 32 zero bytes in front.
		byte[] K0 = new byte[N - key.length];
		byte[] K = join(K0, key);
		byte[] S1 = new byte[N];
		for(i = 0;i < N;i++) {
			S1[i] = (byte) (K[i] ^ ipad[i]);
		}
		// The inner input is 64 padded-key bytes plus the whole message. With main's 114-byte
		// message that is 178 bytes.
		byte[] T1 = join(S1, M);
		SM3Digest sm3 = new SM3Digest();
		sm3.update(T1);
		byte[] H = sm3.doFinal();
		logger.debug("H	" + new String(Hex.encodeHex(H)));
		byte[] S2 = new byte[N];
		for(i = 0;i < N;i++) {
			S2[i] = (byte) (K[i] ^ opad[i]);
		}
		byte[] T2 = join(S2, H);
		// The same digest object is reused here, so this relies on doFinal leaving it ready for
		// new input. T2 is 64 + 32 = 96 bytes.
		sm3.update(T2);
		byte[] MAC = sm3.doFinal();
		return MAC;
	}
	
	public static synchronized String genRandom32Hex() {
		// A UUID string has 36 characters including 4 hyphens. Removing them leaves 32 lowercase
		// hex digits.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	public static void main(String[] args) {
		// A 16-byte key of 0x01 and a 114-byte message of 0x01 exercise the left-padding path. The
		// MAC then prints as 64 hex digits.
		byte[] key = new byte[16];
		for(int i = 0;i < key.length;i++) {
			key[i] = 1;
		}
		byte[] data = new byte[114];
		for(int i = 0;i < data.length;i++) {
			data[i] = 1;
		}
		byte[] mac = hmac_sm3(key, data);
		System.out.println(Hex.encodeHex(mac));
		
		for(int i = 0;i < 1000;i++) {
			System.out.println(Func.genRandom32Hex());
		}
	}
}
