package com.ralvalor.cssp.as.api.interceptor.cache;

import java.util.UUID;

/**
 * 签名用的随机数
 * */
public class SignatureNonce {
    /**
     * 签名用的随机数
     * */
    public static String signatureNonce = UUID.randomUUID().toString();
}
