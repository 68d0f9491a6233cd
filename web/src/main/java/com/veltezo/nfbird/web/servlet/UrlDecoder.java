/*
 * Decodes URL-encoded strings through java.net.URLDecoder for the Decoder interface. Every input
 * counts as encoded, and the byte-array decode is not supported.
 */
package com.veltezo.nfbird.web.servlet;

import com.veltezo.nfbird.utils.codec.Decoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder implements Decoder {

	/**
	 * 这种判断比较暴力，始终视为已编码
	 */
	@Override
	public boolean isEncoded(String source) {
		return true;
	}

	@Override
	public boolean isEncoded(byte[] source) {
		return true;
	}

	@Override
	public String decoding(String source, String enc)
			throws UnsupportedEncodingException {
		// Plus signs become spaces, and %XX sequences are decoded as bytes in the charset enc.
		return URLDecoder.decode(source, enc);
	}

	@Override
	@Deprecated
	public byte[] decoding(byte[] source) {
		throw new UnsupportedOperationException("请使用 decoding(String source, String enc)");
	}
}
