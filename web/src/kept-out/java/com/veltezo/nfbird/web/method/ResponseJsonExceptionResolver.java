/*
 * Turns an exception thrown by a Spring MVC handler into a JSON FailData body written straight to
 * the response, then passes the request and exception to a ResponseExceptionLogger. The message
 * converter must be set before any exception is resolved, since doResolveException calls it
 * without a null check. afterPropertiesSet supplies a FileResponseExceptionLogger when none was
 * injected.
 */
package com.veltezo.nfbird.web.method;

import com.veltezo.nfbird.core.ErrorCode;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.AbstractHandlerExceptionResolver;

public class ResponseJsonExceptionResolver extends AbstractHandlerExceptionResolver implements InitializingBean {

	private static final Logger LOG = LoggerFactory.getLogger(ResponseJsonExceptionResolver.class);

	private HttpMessageConverter messageConverter;

	private ResponseExceptionLogger exceptionLogger;

	public void setExceptionLogger(ResponseExceptionLogger exceptionLogger) {
		this.exceptionLogger = exceptionLogger;
	}

	public HttpMessageConverter getMessageConverter() {
		return messageConverter;
	}

	public void setMessageConverter(HttpMessageConverter messageConverter) {
		this.messageConverter = messageConverter;
	}

	/**
	 * Returns an empty ModelAndView, so the request ends with the written body and nothing is
	 * rendered.
	 */
	@Override
	protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) {
		FailData failData = new FailData();
		// Only exceptions that implement ErrorCode carry an error code; for any other exception
		// the field is left unset.
		if (ex instanceof ErrorCode) {
			failData.setErrorCode(((ErrorCode) ex).getErrorCode());
		}
		// A null message is replaced by a fixed fallback text, so the body always carries a msg.
		failData.setMsg(ex.getMessage() == null ? "系统错误" : ex.getMessage());
		try {
			// Write failures are only logged, so the resolver still reaches the exception logger
			// below and still returns.
			messageConverter.write(failData, MediaType.APPLICATION_JSON, new ServletServerHttpResponse(response));
		} catch (HttpMessageNotWritableException e) {
			LOG.error(e.getMessage(), e);
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
		if (exceptionLogger != null) {
			exceptionLogger.log(request, ex);
		}
		return new ModelAndView();
	}

	public void afterPropertiesSet() throws Exception {
		if (exceptionLogger == null) {
			exceptionLogger = new FileResponseExceptionLogger();
		}
	}
}
