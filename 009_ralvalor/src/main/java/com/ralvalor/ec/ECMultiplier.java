package com.ralvalor.ec;

import java.math.BigInteger;

/**
 * 仅用于构造算法
 */
interface ECMultiplier
{
    /**
     * multiply this ECPoint by k
     * @param x
     * @param k
     */
    ECPoint multiply(ECPoint x, BigInteger k);
}
