/*
 * Abstract digest: callers feed bytes through update, then read the result from doFinal.
 */
package com.ralvalor.sm2.cipher;

abstract class BaseDigest {
	
	private int digestSize;

	public int getDigestSize() {
		return digestSize;
	}
	
	abstract void update( byte[] input );
	
	abstract byte[] doFinal();
}
