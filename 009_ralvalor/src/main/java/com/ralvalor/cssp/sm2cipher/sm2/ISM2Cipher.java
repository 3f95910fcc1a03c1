package com.ralvalor.cssp.sm2cipher.sm2;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/**
 * The SM2 cipher of com.ralvalor.sm2 under its later package, plus signing with JCA EC keys.
 */
public interface ISM2Cipher extends com.ralvalor.sm2.ISM2Cipher {

    /**
     * SM2 signature (SM3 with the default ID) of message.
     * @return r||s, 64 bytes
     */
    byte[] sign(ECPrivateKey privateKey, byte[] message);

    /**
     * @param sign r||s (64 bytes) or a DER SEQUENCE {r, s}
     */
    boolean verify(ECPublicKey publicKey, byte[] sign, byte[] message);
}
