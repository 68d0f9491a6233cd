/*
 * Declares decoding of bytes and text, plus checks on whether input already looks encoded.
 */
package com.veltezo.nfbird.utils.codec;

import java.io.UnsupportedEncodingException;

public interface Decoder {
	byte[] decoding(byte[] source);
	String decoding(String source, String enc) throws UnsupportedEncodingException;
	boolean isEncoded(String source);
	boolean isEncoded(byte[] source);
}
