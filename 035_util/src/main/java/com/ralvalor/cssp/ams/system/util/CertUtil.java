/*
 * Turns certificate text into X509Certificate objects and back. Hex DER, MIME Base64 and PEM-style
 * text all end in one parse step through a shared BouncyCastle provider, so SM2 certificates load
 * as well as RSA ones. Every parsing path reports bad input as IllegalArgumentException, and the
 * serial and encoding helpers work on the parsed result.
 */
package com.ralvalor.cssp.ams.system.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

/**
 * 证书工具：解析X509证书（十六进制、Base64），取序列号、Base64文本和公钥。SM2证书由BouncyCastle解析。
 */
public class CertUtil {

    /**
     * One provider instance is passed to CertificateFactory explicitly, so it need not be
     * registered with Security.
     */
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private static final String BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String END = "-----END CERTIFICATE-----";

    private static X509Certificate parse(byte[] der) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509", BC);
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** 十六进制DER证书 */
    public static X509Certificate getCertFromStr16(String hexCert) {
        try {
            // trim drops surrounding whitespace before hex decoding. A decoding failure is wrapped
            // below, while the IllegalArgumentException from parse is rethrown unchanged.
            return parse(Hex.decode(hexCert.trim()));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** Base64证书（可含换行） */
    public static X509Certificate getCertFromB64(String b64) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so multi-line text decodes.
            return parse(Base64.getMimeDecoder().decode(b64));
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** 证书文本：Base64，可带PEM首尾行，换行可为转义的\r\n */
    public static X509Certificate getCertFromStr(String cert) {
        // Removes the two-character escape sequences \r and \n, not real line breaks, together
        // with the PEM header and footer; real line breaks are left for the MIME decoder.
        String b64 = cert.replace("\\r", "").replace("\\n", "").replace(BEGIN, "").replace(END, "");
        return getCertFromB64(b64);
    }

    /** 十六进制小写序列号 */
    public static String getSn(X509Certificate cert) {
        // BigInteger.toString(16) gives hex without leading zeros, e.g. serial 255 becomes ff.
        return cert.getSerialNumber().toString(16).toLowerCase();
    }

    /** 证书的Base64文本（MIME分行） */
    public static String certToFullB64(X509Certificate cert) {
        try {
            return Base64.getMimeEncoder().encodeToString(cert.getEncoded());
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** 证书公钥（Base64编码的SubjectPublicKeyInfo），caAlg: 1 RSA, 2 SM2 */
    public static String getPubKey(String cert, int caAlg) {
        return Base64.getEncoder().encodeToString(getCertFromStr(cert).getPublicKey().getEncoded());
    }
}
