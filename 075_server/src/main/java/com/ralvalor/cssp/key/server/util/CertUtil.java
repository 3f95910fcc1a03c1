/*
 * Parses device certificates from Base64 or PEM text with Bouncy Castle and derives the algorithm
 * code and the serial number string from them. The static block installs the provider only when it
 * is absent, which lets getCertFromStr request it by name.
 */
package com.ralvalor.cssp.key.server.util;

import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;

import java.io.ByteArrayInputStream;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

/**
 * 设备证书工具
 */
public class CertUtil {

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * @param certStr Base64 编码的 DER 证书（可带 PEM 头尾）
     */
    public static X509Certificate getCertFromStr(String certStr) {
        // Removes armour lines such as -----BEGIN CERTIFICATE----- and all whitespace, leaving
        // bare Base64. A null certStr throws NullPointerException here, outside the try.
        String b64 = certStr.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509", BouncyCastleProvider.PROVIDER_NAME);
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.decode(b64)));
        } catch (Exception e) {
            // Both Base64 decoding errors and certificate parse errors end up as this
            // IllegalArgumentException.
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /**
     * @return 证书算法：SM2签名证书为 ALG_TYPE.sm2，其余为 ALG_TYPE.rsa
     */
    public static String getAlgFromCert(X509Certificate cert) {
        // Every signature OID other than SM2-with-SM3, other EC algorithms included, maps to rsa.
        return GMObjectIdentifiers.sm2sign_with_sm3.getId().equals(cert.getSigAlgOID()) ? ALG_TYPE.sm2.value : ALG_TYPE.rsa.value;
    }

    /**
     * @return 证书序列号，大写十六进制
     */
    public static String getSNFromCert(X509Certificate cert) {
        // For example, serial 255 gives "FF"; hex formatting drops leading zeros.
        return cert.getSerialNumber().toString(16).toUpperCase();
    }
}
