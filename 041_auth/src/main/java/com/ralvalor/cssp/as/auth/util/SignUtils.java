package com.ralvalor.cssp.as.auth.util;

import java.security.PublicKey;

/**
 * Client signature check for the @AuthClient aspect (SHA1WITHRSA or SM3WITHSM2).
 */
public class SignUtils {

    public static boolean verifySignature(String method, PublicKey publicKey, byte[] data, byte[] signature) throws Exception {
        return com.ralvalor.cssp.as.service.util.SignUtils.verifySignature(method, publicKey, data, signature);
    }
}
