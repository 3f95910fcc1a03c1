/*
 * Wraps a BouncyCastle point; multiply and add each return a new wrapper, so a wrapper's point is
 * never replaced after construction.
 */
package com.ralvalor.ec;

import java.math.BigInteger;

/**
 * Point on an ECCurve, in affine coordinates; the arithmetic is BouncyCastle's.
 */
public class ECPoint {

    final org.bouncycastle.math.ec.ECPoint point;

    ECPoint(org.bouncycastle.math.ec.ECPoint point) {
        // Normalising here makes every wrapper affine, so getX and getY read the affine
        // coordinates with no further step.
        this.point = point.normalize();
    }

    public ECPoint multiply(BigInteger k) {
        return new ECPoint(point.multiply(k));
    }

    public ECPoint add(ECPoint b) {
        return new ECPoint(point.add(b.point));
    }

    public ECFieldElement getX() {
        return new ECFieldElement(point.getAffineXCoord().toBigInteger());
    }

    public ECFieldElement getY() {
        return new ECFieldElement(point.getAffineYCoord().toBigInteger());
    }

    /**
     * 65-byte uncompressed encoding 04||X||Y.
     */
    public byte[] getEncoded() {
        return point.getEncoded(false);
    }

    public static class Fp extends ECPoint {
        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y) {
            // Uses the package-private curve field, so this point is made on the BouncyCastle
            // curve held by the given ECCurve.
            super(curve.curve.createPoint(x.toBigInteger(), y.toBigInteger()));
        }
    }
}
