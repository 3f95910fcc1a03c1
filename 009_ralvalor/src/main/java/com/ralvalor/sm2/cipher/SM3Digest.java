package com.ralvalor.sm2.cipher;

/**
 * SM3 hash (32-byte digest); BouncyCastle's SM3 does the work. doFinal resets it for reuse.
 */
public class SM3Digest extends BaseDigest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    @Override
    public int getDigestSize() {
        return digest.getDigestSize();
    }

    public void update(byte[] input) {
        digest.update(input, 0, input.length);
    }

    public byte[] doFinal() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
