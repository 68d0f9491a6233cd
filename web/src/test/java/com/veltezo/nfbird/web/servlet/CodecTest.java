/*
 * Checks Base64Coder on text against a known encoding and on raw UTF-8 bytes as a round trip. Also
 * checks that UrlDecoder decodes form-style text and rejects byte input.
 */
package com.veltezo.nfbird.web.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The web copies of Base64Coder and UrlDecoder.
 */
public class CodecTest {

	@Test
	public void base64() throws Exception {
		Base64Coder coder = new Base64Coder();
		String encoded = coder.encoding("{\"id\":1}");
		assertEquals("eyJpZCI6MX0=", encoded);
		assertTrue(coder.isEncoded(encoded));
		assertFalse(coder.isEncoded("not base64!"));
		assertEquals("{\"id\":1}", coder.decoding(encoded, "UTF-8"));
		byte[] utf8 = "名字".getBytes("UTF-8");
		assertArrayEquals(utf8, coder.decoding(coder.encoding(utf8)));
	}

	/**
	 * Only the final byte-decoding call may throw the expected exception. Any earlier assertion
	 * that fails throws AssertionError, and the test then fails.
	 */
	@Test(expected = UnsupportedOperationException.class)
	public void url() throws Exception {
		UrlDecoder decoder = new UrlDecoder();
		// isEncoded accepts any string, so decoding is applied whether or not the input is
		// escaped.
		assertTrue(decoder.isEncoded("anything"));
		// A plus becomes a space, and percent escapes are read as UTF-8 bytes.
		assertEquals("a b&c=名", decoder.decoding("a+b%26c%3D%E5%90%8D", "UTF-8"));
		decoder.decoding("a".getBytes());
	}
}
