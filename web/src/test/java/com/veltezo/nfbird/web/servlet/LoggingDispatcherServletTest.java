/*
 * Runs a request for an unmapped path through the test dispatcher while System.err is captured in
 * a buffer. It then checks for a 404 and for the timing line the servlet logs with that path.
 */
package com.veltezo.nfbird.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltezo.nfbird.web.test.TestWeb;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * LoggingDispatcherServlet serves a request and, at debug level (src/test/resources/simplelogger.properties),
 * logs its time.
 */
public class LoggingDispatcherServletTest {

	@Test
	public void servesAndLogsTime() throws Exception {
		LoggingDispatcherServlet servlet = TestWeb.dispatcher();
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/none");
		// MockHttpServletRequest does not derive the servlet path from the URI, so it is set to
		// match the /none that the log line must contain.
		request.setServletPath("/none");
		MockHttpServletResponse response = new MockHttpServletResponse();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush pushes each printed line into the buffer before the buffer is read.
		System.setErr(new PrintStream(log, true));
		try {
			servlet.service(request, response);
		} finally {
			System.setErr(err);
		}
		// No handler maps /none, so the 404 shows that the time is logged for unmatched requests
		// too.
		assertEquals(404, response.getStatus());
		assertTrue(log.toString(), log.toString().contains("monitoring execute /none time : "));
	}
}
