package com.ralvalor.cssp.oms.web.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Reads device certificates sent by the page as hex text. */
public class CertUtil {

    public static X509Certificate getCertFromStr16(String hex) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
            return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(ConvertUtil.hexStringToBytes(hex)));
        } catch (Exception e) {
            throw new IllegalArgumentException("证书格式错误", e);
        }
    }

    /** Card of a device certificate: CN is the card number, the serial (upper-case hex, as acs, ums and key hold it) the card SN. */
    public static Card getCard(X509Certificate cert) {
        String cardNo = CardUtil.getSubjectProperty(cert.getSubjectX500Principal().toString(), "cn");
        String sn = cert.getSerialNumber().toString(16).toUpperCase();
        return new Card(cardNo, sn, Card.CaAlgType.getCaAlg(cert.getSigAlgName(), cert.getSigAlgOID()));
    }
}
