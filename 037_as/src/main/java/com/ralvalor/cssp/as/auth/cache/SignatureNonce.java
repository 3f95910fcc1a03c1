/*
 * A single random UUID string, created at class load and shared process-wide.
 */
package com.ralvalor.cssp.as.auth.cache;

import java.util.UUID;

public class SignatureNonce {
    public static String signatureNonce = UUID.randomUUID().toString();
}
