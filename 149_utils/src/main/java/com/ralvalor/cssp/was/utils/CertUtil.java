/*
 * Turns a Base64 X.509 certificate into its EC public key by decoding it and parsing it with the
 * CertificateFactory of the provider named BC. A static block registers that provider when the
 * class loads, before any call can reach the lookup.
 */
package com.ralvalor.cssp.was.utils;

import java.io.ByteArrayInputStream;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Public key of a Base64 X.509 (SM2) certificate, parsed with BouncyCastle so the SM2 curve is
 * known.
 */
public class CertUtil {

    static {
        // The lookup below names BC explicitly, so it fails unless this registration has happened.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static ECPublicKey getEcPubKey(String base64Cert) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so multi-line Base64 bodies decode as one block.
            byte[] der = Base64.getMimeDecoder().decode(base64Cert);
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
            // A certificate whose key is not EC fails this cast, and the catch below reports it.
            return (ECPublicKey) cert.getPublicKey();
        } catch (Exception e) {
            // Decode errors, parse errors, a null argument and a failed cast all end up here as
            // one IllegalArgumentException, with the cause kept.
            throw new IllegalArgumentException("证书解析失败", e);
        }
    }
}
