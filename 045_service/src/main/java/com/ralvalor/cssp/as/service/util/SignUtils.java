package com.ralvalor.cssp.as.service.util;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;

/**
 * Client signature check by header method name: SHA1WITHRSA (EncryptUtils) or SM3WITHSM2
 * (SM2Utils, signature as r||s).
 */
public class SignUtils {

    public static boolean verifySignature(String method, PublicKey publicKey, byte[] data, byte[] signature) throws Exception {
        if ("SM3WITHSM2".equals(method)) {
            return SM2Utils.verify((ECPublicKey) publicKey, signature, data);
        }
        if ("SHA1WITHRSA".equals(method)) {
            return EncryptUtils.verifySignature("SHA1withRSA", publicKey, data, signature);
        }
        throw new IllegalArgumentException("不支持的签名算法: " + method);
    }
}
