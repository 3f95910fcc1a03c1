package com.ralvalor.cssp.ams.web.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * X.509 helpers for certificate files (RSA and SM2, read through BouncyCastle).
 */
public class CertUtil {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    public static X509Certificate getCertFromStr(String b64) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(b64.replace("\\r", "").replace("\\n", ""));
            CertificateFactory cf = CertificateFactory.getInstance("X.509", BC);
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** serial number, lowercase hex */
    public static String getSn(X509Certificate cert) {
        return cert.getSerialNumber().toString(16).toLowerCase();
    }

    /** base64 of the encoded certificate with CRLF line breaks */
    public static String certToFullB64(X509Certificate cert) {
        try {
            return Base64.getMimeEncoder().encodeToString(cert.getEncoded());
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** base64 of the certificate's public key (caAlg 1 RSA, 2 SM2) */
    public static String getPubKey(String cert, int caAlg) {
        return Base64.getEncoder().encodeToString(getCertFromStr(cert).getPublicKey().getEncoded());
    }
}
