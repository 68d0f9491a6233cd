package com.veltezo.nfbird.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.veltezo.nfbird.core.json.impl.JacksonParserImpl;

public class JacksonParserImplTest {

	public static class Point {
		public int x;
		public String label;
	}

	@Test
	public void readWriteAndBadJson() throws Exception {
		JsonParser parser = new JacksonParserImpl();
		Point p = parser.readValue("{\"x\":4,\"label\":\"四\"}", Point.class);
		assertEquals(4, p.x);
		assertEquals("{\"x\":4,\"label\":\"四\"}", parser.writeValue(p));
		try {
			parser.readValue("{\"x\":", Point.class);
			throw new AssertionError("no JsonParserException");
		} catch (JsonParserException e) {
			assertTrue(e.getMessage().endsWith(">>" + Point.class.getName()));
			assertTrue(e.getCause() != null);
		}
	}
}
