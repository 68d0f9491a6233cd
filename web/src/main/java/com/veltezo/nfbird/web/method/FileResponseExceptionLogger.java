/*
 * Implements ResponseExceptionLogger by writing the exception at warn level through SLF4J, between
 * begin and end marker lines that name the request's servlet path.
 */
package com.veltezo.nfbird.web.method;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileResponseExceptionLogger implements ResponseExceptionLogger {


	private static final Logger LOG = LoggerFactory.getLogger(FileResponseExceptionLogger.class);


	public void log(HttpServletRequest request, Throwable e) {
		LOG.warn("*******************************exception for {} begin**********************************",
				request.getServletPath());
		// The throwable is the last argument, so the logger prints its stack trace.
		LOG.warn("异常信息", e);
		LOG.warn("*******************************exception for {} end **********************************",
				request.getServletPath());
	}
}
