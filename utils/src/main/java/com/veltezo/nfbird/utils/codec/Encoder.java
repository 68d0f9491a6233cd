/*
 * Declares encoding of raw bytes, and of a string into encoded text.
 */
package com.veltezo.nfbird.utils.codec;

public interface Encoder {
	byte[] encoding(byte[] source);
	public String encoding(String source);
}
