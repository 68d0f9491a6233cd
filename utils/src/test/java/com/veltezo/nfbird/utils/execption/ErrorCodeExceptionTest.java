/*
 * Pins down how ErrorCodeException builds its texts from an ErrorDefinition plus a detail or a
 * cause. Also covers how fromJsonNode reads errorCode and msg from a JSON object, including absent
 * and null fields.
 */
package com.veltezo.nfbird.utils.execption;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

public class ErrorCodeExceptionTest {

	static final ErrorDefinition NOT_FOUND = new ErrorDefinition() {
		public String getErrorCode() {
			return "E404";
		}

		public String getMessage() {
			return "Not found";
		}
	};

	@Test
	public void messages() {
		ErrorCodeException e = new ErrorCodeException(NOT_FOUND, "id=3");
		assertEquals("E404", e.getErrorCode());
		// The detail follows the definition's message after a colon. The localized form puts the
		// code and a hyphen in front.
		assertEquals("Not found:id=3", e.getMessage());
		assertEquals("E404-Not found:id=3", e.getLocalizedMessage());
		RuntimeException cause = new RuntimeException("x");
		ErrorCodeException c = new ErrorCodeException(NOT_FOUND, cause);
		assertEquals(cause, c.getCause());
		// With a cause instead of a detail, no colon part is added to the message.
		assertEquals("E404-Not found", c.getLocalizedMessage());
	}

	@Test
	public void fromJsonNode() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		ErrorCodeException e = ErrorCodeException.fromJsonNode(mapper.readTree("{\"errorCode\":\"E1\",\"msg\":\"bad\"}"));
		assertEquals("E1", e.getErrorCode());
		assertEquals("bad", e.getMessage());
		ErrorCodeException empty = ErrorCodeException.fromJsonNode(mapper.readTree("{}"));
		// Missing fields become empty strings rather than null, so the localized message shrinks
		// to the lone hyphen.
		assertEquals("", empty.getErrorCode());
		assertEquals("", empty.getMessage());
		assertEquals("-", empty.getLocalizedMessage());
		ErrorCodeException nulls = ErrorCodeException.fromJsonNode(mapper.readTree("{\"errorCode\":null,\"msg\":\"用户未认证\",\"success\":false}"));
		// A JSON null errorCode is also read as an empty string, and the extra success field is
		// ignored.
		assertEquals("", nulls.getErrorCode());
		assertEquals("-用户未认证", nulls.getLocalizedMessage());
	}
}
