/*
 * Logs a request's exception at warn level through SLF4J, placing the stack trace between begin
 * and end banner lines that name the servlet path.
 */
package com.veltezo.nfbird.web.method;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件异常日志处理器
 *
 */
public class FileResponseExceptionLogger implements ResponseExceptionLogger {

	private static final Logger LOG = LoggerFactory
			.getLogger(FileResponseExceptionLogger.class);

	@Override
	public void log(HttpServletRequest request, Throwable e) {
		LOG.warn("*******************************exception for {} begin**********************************",request.getServletPath());
		// The throwable is the last argument with no placeholder for it, so SLF4J prints its full
		// stack trace.
		LOG.warn("异常信息",e);
		LOG.warn("*******************************exception for {} end **********************************",request.getServletPath());
	}

}
