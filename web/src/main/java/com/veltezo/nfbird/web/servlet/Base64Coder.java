/*
 * Adapts Commons Codec Base64 to the project's Encoder and Decoder interfaces, for both byte
 * arrays and strings.
 */
package com.veltezo.nfbird.web.servlet;

import com.veltezo.nfbird.utils.codec.Decoder;
import com.veltezo.nfbird.utils.codec.Encoder;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Coder implements Decoder, Encoder {

	@Override
	public byte[] encoding(byte[] source) {
		return Base64.encodeBase64(source);
	}

	/**
	 * base64编码
	 */
	@Override
	public String encoding(String source) {
		// The string is turned into bytes with the platform default charset, so non-ASCII text can
		// encode differently from one machine to another.
		return Base64.encodeBase64String(source.getBytes());
	}

	/**
	 * base64解码
	 */
	@Override
	public byte[] decoding(byte[] source) {
		return Base64.decodeBase64(source);
	}

	/**
	 * 是否经过base64编码
	 */
	@Override
	public boolean isEncoded(String source) {
		return Base64.isBase64(source);
	}

	@Override
	public boolean isEncoded(byte[] source) {
		return Base64.isBase64(source);
	}

	@Override
	public String decoding(String source, String enc)
			throws UnsupportedEncodingException {
		// The decoded bytes are read back as text in the given charset; an unknown charset name
		// throws UnsupportedEncodingException.
		return new String(Base64.decodeBase64(source), enc);
	}
}
