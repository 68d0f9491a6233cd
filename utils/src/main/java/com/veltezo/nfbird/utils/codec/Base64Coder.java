/*
 * Implements both directions of Coder by delegating each call to the static Base64 methods of
 * Apache Commons Codec; it keeps no state.
 */
package com.veltezo.nfbird.utils.codec;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Coder implements Coder {
	@Override
	public byte[] encoding(byte[] source) {
		return Base64.encodeBase64(source);
	}

	@Override
	public byte[] decoding(byte[] source) {
		return Base64.decodeBase64(source);
	}

	@Override
	public boolean isEncoded(String source) {
		return Base64.isBase64(source);
	}

	@Override
	public boolean isEncoded(byte[] source) {
		return Base64.isBase64(source);
	}

	@Override
	public String decoding(String source, String enc) throws UnsupportedEncodingException {
		// The named charset applies only to the decoded bytes, and an unknown name throws
		// UnsupportedEncodingException.
		return new String(Base64.decodeBase64(source), enc);
	}

	@Override
	public String encoding(String source) {
		// getBytes() uses the platform default charset, so non-ASCII text can encode differently
		// on different machines.
		return Base64.encodeBase64String(source.getBytes());
	}

}
