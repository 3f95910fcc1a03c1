/*
 * Turns hex text into an X.509 certificate. It trims the text, converts each pair of hex digits
 * into one byte, and parses the bytes as DER with the Bouncy Castle provider.
 */
package com.ralvalor.cssp.oms.system.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Reads a certificate sent as hex text (DER). */
public class CertUtil {

    public static X509Certificate getCertFromStr16(String hex) {
        try {
            String s = hex.trim();
            // Integer division drops an odd trailing digit, e.g. 7 characters give 3 bytes.
            byte[] der = new byte[s.length() / 2];
            for (int i = 0; i < der.length; i++) {
                der[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            // Every failure ends here with the cause attached: bad hex digits, bytes that do not
            // form a certificate, or a null input that fails at trim.
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }
}
