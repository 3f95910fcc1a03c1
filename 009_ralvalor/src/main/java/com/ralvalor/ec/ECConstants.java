/*
 * Shared BigInteger constants 0 and 1 for this package, taken from BigInteger itself.
 */
package com.ralvalor.ec;

import java.math.BigInteger;

public interface ECConstants {
    BigInteger ZERO = BigInteger.ZERO;
    BigInteger ONE = BigInteger.ONE;
}
