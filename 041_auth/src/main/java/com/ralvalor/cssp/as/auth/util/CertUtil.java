package com.ralvalor.cssp.as.auth.util;

import java.security.cert.X509Certificate;

/**
 * Certificate from Base64 text for the @AuthClient aspect (null when unreadable).
 */
public class CertUtil {

    public static X509Certificate getCertFromStr(String base64) {
        return com.ralvalor.cssp.as.service.util.CertUtil.getCertFromStr(base64);
    }
}
