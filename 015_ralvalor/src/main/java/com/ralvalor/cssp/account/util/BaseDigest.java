/*
 * Abstract base for digests: feed bytes through update, then call doFinal.
 */
package com.ralvalor.cssp.account.util;

abstract class BaseDigest {

  private int digestSize;

  abstract void update(byte in[]);

  abstract byte[] doFinal();

  public int getDigestSize() {
    return digestSize;
  }

}
