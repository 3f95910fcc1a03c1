package com.ralvalor.ec;

import java.math.BigInteger;

/**
 * Element of the prime field Fp, held as its integer value.
 */
public class ECFieldElement {

    private final BigInteger x;

    public ECFieldElement(BigInteger x) {
        this.x = x;
    }

    public BigInteger toBigInteger() {
        return x;
    }
}
