/*
 * Reverses URL form encoding with java.net.URLDecoder, where percent escapes become characters and
 * plus signs become spaces; both isEncoded checks report every input as encoded.
 */
package com.veltezo.nfbird.utils.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder implements Decoder {

	@Override
	public boolean isEncoded(String source) {
		return true;
	}

	@Override
	public boolean isEncoded(byte[] source) {
		return true;
	}

	@Override
	public byte[] decoding(byte[] source) {
		try {
			// The input is read as UTF-8, but the decoded text becomes bytes again in the platform
			// default charset.
			return URLDecoder.decode(new String(source, "UTF-8"), "UTF-8").getBytes();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("decoding error: ", e);
		}
	}

	@Override
	public String decoding(String source, String enc) throws UnsupportedEncodingException {
		return URLDecoder.decode(source, enc);
	}

}
