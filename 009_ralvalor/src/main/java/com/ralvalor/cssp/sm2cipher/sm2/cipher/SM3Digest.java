package com.ralvalor.cssp.sm2cipher.sm2.cipher;

/**
 * SM3 hash (32 bytes), reusable after doFinal.
 */
public class SM3Digest extends com.ralvalor.sm2.cipher.SM3Digest {
}
