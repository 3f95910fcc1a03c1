/*
 * Package-private base for digests: callers feed bytes through update, then call doFinal for the
 * result.
 */
package com.ralvalor.cssp.group.util;

abstract class BaseDigest {
    private int digestSize;

    public int getDigestSize() {
        return digestSize;
    }

    abstract void update(byte[] input);

    abstract byte[] doFinal();
}
