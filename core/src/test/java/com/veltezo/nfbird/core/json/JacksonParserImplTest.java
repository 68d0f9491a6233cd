/*
 * Checks that JacksonParserImpl round-trips a plain public-field bean and a Date bound to
 * DateSerializer and DateDeserializer, and that malformed or unparseable input surfaces as
 * JsonParserException with the underlying cause.
 */
package com.veltezo.nfbird.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.junit.Test;

import com.veltezo.nfbird.core.json.impl.JacksonParserImpl;
import com.veltezo.nfbird.core.json.jackson.deserializer.DateDeserializer;
import com.veltezo.nfbird.core.json.jackson.serializer.DateSerializer;

public class JacksonParserImplTest {

	public static class Point {
		public int x;
		public String label;
	}

	public static class Day {
		@JsonSerialize(using = DateSerializer.class)
		@JsonDeserialize(using = DateDeserializer.class)
		public Date day;
	}

	@Test
	public void readWriteAndBadJson() throws Exception {
		JsonParser parser = new JacksonParserImpl();
		// The written text is compared character for character with this input, so the non-ASCII
		// label must stay unescaped and the fields must stay in the order x, label.
		Point p = parser.readValue("{\"x\":4,\"label\":\"四\"}", Point.class);
		assertEquals(4, p.x);
		assertEquals("{\"x\":4,\"label\":\"四\"}", parser.writeValue(p));
		try {
			parser.readValue("{\"x\":", Point.class);
			// AssertionError is not a JsonParserException, so it escapes the catch and fails the
			// test if the truncated JSON is accepted.
			throw new AssertionError("no JsonParserException");
		} catch (JsonParserException e) {
			assertTrue(e.getMessage().endsWith(">>" + Point.class.getName()));
			assertTrue(e.getCause() != null);
		}
	}
	@Test
	public void dateAsText() throws Exception {
		JsonParser parser = new JacksonParserImpl();
		assertEquals("{\"day\":\"2024-03-05\"}", parser.writeValue(parser.readValue("{\"day\":\"2024-03-05\"}", Day.class)));
		try {
			// Text outside the date pattern must fail inside the deserializer and reach the caller
			// wrapped.
			parser.readValue("{\"day\":\"March 5\"}", Day.class);
			throw new AssertionError("no JsonParserException");
		} catch (JsonParserException e) {
			assertTrue(e.getCause() != null);
		}
	}
}
