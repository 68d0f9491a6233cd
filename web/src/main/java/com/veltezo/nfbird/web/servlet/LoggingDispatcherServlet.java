/*
 * Dispatches requests exactly like Spring's DispatcherServlet but, when debug logging is on, also
 * logs each request's servlet path and how long dispatch took.
 */
package com.veltezo.nfbird.web.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

public class LoggingDispatcherServlet extends DispatcherServlet {

	private static Logger log = LoggerFactory
			.getLogger(LoggingDispatcherServlet.class);

	public LoggingDispatcherServlet() {
		super();
	}

	public LoggingDispatcherServlet(WebApplicationContext webApplicationContext) {
		super(webApplicationContext);
	}

	@Override
	protected void doService(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The clock is read only under debug, and elapsed milliseconds are divided by 1000.0, so
		// 1500 ms is logged as 1.5.
		long beginTime = 1;
		if (log.isDebugEnabled()) {
			beginTime = System.currentTimeMillis();
		}
		super.doService(request, response);
		if (log.isDebugEnabled()) {
			log.debug("monitoring execute {} time : {} s",
					request.getServletPath(),
					(System.currentTimeMillis() - beginTime) / 1000.0);
		}
	}

}
