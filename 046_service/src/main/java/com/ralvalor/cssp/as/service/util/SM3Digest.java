/*
 * Adapts BouncyCastle's SM3 digest to the update and doFinal calls of BaseDigest.
 */
package com.ralvalor.cssp.as.service.util;

/**
 * SM3 (GB/T 32905) over BouncyCastle, for PnCodeUtil.
 */
public class SM3Digest extends BaseDigest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    @Override
    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    @Override
    public byte[] doFinal() {
        // Sized by getDigestSize, which is 32 bytes for SM3; BouncyCastle's doFinal also resets
        // the state for the next hash.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
