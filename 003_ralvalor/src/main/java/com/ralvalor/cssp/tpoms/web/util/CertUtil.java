/*
 * Turns a hex string of DER certificate bytes into an X509Certificate. Surrounding whitespace is
 * trimmed first, and bad hex or bytes that are not a certificate are rethrown as
 * IllegalArgumentException with the cause kept.
 */
package com.ralvalor.cssp.tpoms.web.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 证书工具
 */
public class CertUtil {

    /**
     * 十六进制 DER 编码的证书转为 X509Certificate
     */
    public static X509Certificate getCertFromStr16(String hexCert) {
        try {
            byte[] der = Hex.decodeHex(hexCert.trim().toCharArray());
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (DecoderException | CertificateException e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }
}
