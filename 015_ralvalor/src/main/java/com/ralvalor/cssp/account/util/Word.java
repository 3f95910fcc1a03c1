/*
 * Models a 32-bit unsigned value, kept both as four big-endian bytes and as a cached long in the
 * range 0 to 0xFFFFFFFF. Each operation works on the long form and builds a new Word from the
 * result. The truncation in the long constructor keeps every result to 32 bits. split cuts a byte
 * array into consecutive words.
 */
package com.ralvalor.cssp.account.util;

import java.math.BigInteger;

/**
 * 32位无符号字，按大端字节序保存
 */
public class Word {
	byte[] bytesValue = new byte[4];
	Long longValue = null;

	public Word(long l) {
		for (int i = 0; i < 4; i++) {
			// Takes bits 31 to 24 first, so 0x12345678 becomes bytes 12 34 56 78; bits of l above
			// bit 31 are dropped.
			bytesValue[i] = (byte) (l >>> (24 - i * 8));
		}
		// Masking keeps the cache in line with the bytes; for example, -1 becomes 0xFFFFFFFF.
		longValue = l & 0x0FFFFFFFFl;
	}

	public Word(byte[] bytes) {
		this(bytes, 0);
	}

	private Word(byte[] bytes, int index) {
		bytesValue[0] = bytes[index];
		bytesValue[1] = bytes[index + 1];
		bytesValue[2] = bytes[index + 2];
		bytesValue[3] = bytes[index + 3];
		// longValue is still null here, so getLong computes it from the four bytes, and that
		// result becomes the cache.
		longValue = this.getLong();
	}

	public long getLong() {
		if (longValue == null) {
			long firstByte = 0;
			long secondByte = 0;
			long thirdByte = 0;
			long fourthByte = 0;
			firstByte = (0x000000FF & ((long) bytesValue[0]));
			secondByte = (0x000000FF & ((long) bytesValue[1]));
			thirdByte = (0x000000FF & ((long) bytesValue[2]));
			fourthByte = (0x000000FF & ((long) bytesValue[3]));
			long realValue = (firstByte << 24 | secondByte << 16 | thirdByte << 8 | fourthByte) & 0x0FFFFFFFFl;
			return realValue;
		} else {
			return longValue;
		}
	}

	public byte[] getBytes() {
		return bytesValue;
	}

	public Word xor(Word b) {
		long t = this.getLong() ^ b.getLong();
		return new Word(t);
	}

	public Word and(Word b) {
		long t = this.getLong() & b.getLong();
		return new Word(t);
	}

	public Word plus(Word b) {
		// The sum can reach 33 bits; the constructor drops the carry, so 0xFFFFFFFF plus 1 gives
		// 0.
		long t = this.getLong() + b.getLong();
		return new Word(t);
	}

	public Word or(Word b) {
		long t = this.getLong() | b.getLong();
		return new Word(t);
	}

	public Word not() {
		// XOR with 32 one-bits flips exactly the low 32 bits and keeps the long non-negative.
		long t = this.getLong() ^ 0x0FFFFFFFFl;
		return new Word(t);
	}

	// 32位循环左移
	public Word cycleLeftShift(int k) {
		// A shift of 32 returns this same instance, not a new Word.
		if (k == 32)
			return this;
		// Shifts from 33 up are reduced by 32, so 36 acts as 4.
		int realShift = (k > 32) ? k - 32 : k;
		long t1 = (this.getLong() << realShift) & 0x0FFFFFFFFl;
		// The value is non-negative, so >> fills with zeros and brings the top bits back in at the
		// bottom.
		long t2 = this.getLong() >> (32 - realShift);
		long t = t1 | t2;
		return new Word(t);
	}

	public static Word[] split(byte[] bytes) {
		// Trailing bytes beyond a multiple of four are ignored, so 10 bytes give 2 words.
		Word[] words = new Word[bytes.length / 4];
		for (int i = 0; i < words.length; i++)
			words[i] = new Word(bytes, i * 4);
		return words;
	}

	@Override
	public String toString() {
		return BigInteger.valueOf(this.getLong()).toString(16);
	}

	@Override
	public Word clone() {
		return new Word(this.getLong());
	}
}
