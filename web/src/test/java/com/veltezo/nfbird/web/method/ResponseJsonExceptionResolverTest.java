/*
 * Sends GET /fail through the test dispatcher, whose handler always throws, and reads back the
 * body written by the exception resolver. The test expects status 200, a JSON content type, and an
 * object with success, errorCode and msg. With a code parameter the handler throws an
 * ErrorCodeException carrying that code. Without one it throws an IllegalStateException, and the
 * body has a null errorCode and a fixed message.
 */
package com.veltezo.nfbird.web.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.veltezo.nfbird.web.servlet.LoggingDispatcherServlet;
import com.veltezo.nfbird.web.test.TestWeb;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * A handler's exception comes back as the JSON FailData body written with the Jackson 2 converter.
 */
public class ResponseJsonExceptionResolverTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own Spring
	 * context and servlet.
	 */
	private final LoggingDispatcherServlet servlet;

	public ResponseJsonExceptionResolverTest() throws Exception {
		servlet = TestWeb.dispatcher();
	}

	/**
	 * A null code leaves the parameter off, which sends the handler down its IllegalStateException
	 * branch.
	 */
	private JsonNode call(String code) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/fail");
		if (code != null) {
			request.setParameter("code", code);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// The resolver answers with 200 rather than an error status, so a failure shows only in
		// the JSON fields.
		assertEquals(200, response.getStatus());
		assertTrue(response.getContentType().startsWith("application/json"));
		return new ObjectMapper().readTree(response.getContentAsByteArray());
	}

	@Test
	public void errorsAsJson() throws Exception {
		JsonNode body = call("E01");
		// asBoolean(true) defaults to true, so a missing or non-boolean success field fails here
		// instead of passing as false.
		assertFalse(body.get("success").asBoolean(true));
		assertEquals("E01", body.get("errorCode").asText());
		assertEquals("not found", body.get("msg").asText());

		body = call(null);
		assertFalse(body.get("success").asBoolean(true));
		assertTrue(body.get("errorCode").isNull());
		assertEquals("系统错误", body.get("msg").asText());
	}
}
