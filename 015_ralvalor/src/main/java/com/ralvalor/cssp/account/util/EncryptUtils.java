package com.ralvalor.cssp.account.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class EncryptUtils {

    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    /**
     * Hex digest of the UTF-8 bytes of value with the named algorithm (e.g. "SM3").
     */
    public static String generateDigest(String value, String alg) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(alg, PROVIDER);
        return Hex.toHexString(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
    }
}
