/*
 * Builds the web test environment from WebTestConfig on a mock servlet context. It wraps that
 * context either in MockMvc or in an initialized LoggingDispatcherServlet. Each call creates and
 * refreshes a new context, so separate callers never share beans.
 */
package com.veltezo.nfbird.web.test;

import com.veltezo.nfbird.web.servlet.LoggingDispatcherServlet;

import javax.servlet.ServletException;

import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

public class TestWeb {

	public static AnnotationConfigWebApplicationContext context() {
		AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
		context.setServletContext(new MockServletContext());
		context.register(WebTestConfig.class);
		// refresh must come after setServletContext and register; it is the step that creates the
		// beans.
		context.refresh();
		return context;
	}

	public static MockMvc mockMvc() {
		return MockMvcBuilders.webAppContextSetup(context()).build();
	}

	public static LoggingDispatcherServlet dispatcher() throws ServletException {
		LoggingDispatcherServlet servlet = new LoggingDispatcherServlet(context());
		// init with a mock config sets up the servlet from the already refreshed context, and it
		// must run before service is called.
		servlet.init(new MockServletConfig());
		return servlet;
	}
}
