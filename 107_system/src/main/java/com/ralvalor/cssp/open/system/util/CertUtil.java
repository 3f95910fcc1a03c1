/*
 * Rebuilds a DER certificate from hex text by turning each two-character pair into one byte, then
 * hands the bytes to the standard X.509 CertificateFactory.
 */
package com.ralvalor.cssp.open.system.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** X.509 certificates given as hex text (DER). */
public class CertUtil {
	public static X509Certificate getCertFromStr16(String hexCert) {
		try {
			byte[] der = new byte[hexCert.length() / 2];
			for (int i = 0; i < der.length; i++) {
				// Each pair is parsed in base 16 and narrowed to a byte, so "ff" gives 255, which
				// is stored as -1.
				der[i] = (byte) Integer.parseInt(hexCert.substring(2 * i, 2 * i + 2), 16);
			}
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception e) {
			// Any failure, whether a bad hex pair or bytes that are not a certificate, surfaces as
			// IllegalArgumentException with the original cause kept.
			throw new IllegalArgumentException("证书格式错误", e);
		}
	}
}
