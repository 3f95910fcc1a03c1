/*
 * Holds the six domain numbers of a curve: field prime q, coefficients a and b, order n and base
 * point coordinates x and y. The constructor copies them out of BouncyCastle's sm2p256v1
 * parameters as BigIntegers, and SM2Encrypt rebuilds a BouncyCastle curve from them.
 */
package com.ralvalor.ec;

import java.math.BigInteger;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;

/**
 * Curve parameters; the no-argument constructor gives the SM2 recommended curve (sm2p256v1).
 */
public class NamedEllipse {

    private final BigInteger q;
    private final BigInteger a;
    private final BigInteger b;
    private final BigInteger n;
    private final BigInteger x;
    private final BigInteger y;

    public NamedEllipse() {
        X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
        // q is the field characteristic, the prime p of Fp.
        q = p.getCurve().getField().getCharacteristic();
        a = p.getCurve().getA().toBigInteger();
        b = p.getCurve().getB().toBigInteger();
        n = p.getN();
        // G is normalised first so the coordinates read are the affine base point values, not
        // projective ones.
        org.bouncycastle.math.ec.ECPoint g = p.getG().normalize();
        x = g.getAffineXCoord().toBigInteger();
        y = g.getAffineYCoord().toBigInteger();
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getA() {
        return a;
    }

    public BigInteger getB() {
        return b;
    }

    public BigInteger getN() {
        return n;
    }

    /** X coordinate of the base point G. */
    public BigInteger getX() {
        return x;
    }

    /** Y coordinate of the base point G. */
    public BigInteger getY() {
        return y;
    }

    public ECFieldElement getGx() {
        return new ECFieldElement(x);
    }

    public ECFieldElement getGy() {
        return new ECFieldElement(y);
    }
}
