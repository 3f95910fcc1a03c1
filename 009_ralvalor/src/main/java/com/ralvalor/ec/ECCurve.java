package com.ralvalor.ec;

import java.math.BigInteger;

/**
 * Elliptic curve over a prime field; the arithmetic is BouncyCastle's.
 */
public abstract class ECCurve {

    final org.bouncycastle.math.ec.ECCurve curve;

    ECCurve(org.bouncycastle.math.ec.ECCurve curve) {
        this.curve = curve;
    }

    /**
     * Decodes a point in X9.62 form (65-byte uncompressed or 33-byte compressed).
     */
    public ECPoint decodePoint(byte[] encoded) {
        return new ECPoint(curve.decodePoint(encoded));
    }

    public static class Fp extends ECCurve {
        public Fp(BigInteger q, BigInteger a, BigInteger b) {
            super(new org.bouncycastle.math.ec.ECCurve.Fp(q, a, b, null, null));
        }
    }
}
