/*
 * Turns a handler exception into a JSON FailData body written straight to the response, then
 * passes the exception to a ResponseExceptionLogger. messageConverter must be set before use,
 * since doResolveException calls it without a null check. The exception logger is optional:
 * afterPropertiesSet supplies a FileResponseExceptionLogger when none was injected. Exceptions
 * that implement ErrorCode also carry their error code into the body.
 */
package com.veltezo.nfbird.web.method;

import com.veltezo.nfbird.utils.execption.ErrorCode;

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

public class ResponseJsonExceptionResolver extends
		AbstractHandlerExceptionResolver implements InitializingBean {

	private static final Logger LOG = LoggerFactory
			.getLogger(ResponseJsonExceptionResolver.class);

	/**
	 * Serialises FailData; it is always called with APPLICATION_JSON as the content type.
	 */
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

	@Override
	protected ModelAndView doResolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex) {
		FailData failData = new FailData();
		// Only exceptions implementing ErrorCode supply a code; for others FailData keeps whatever
		// code it starts with.
		if (ex instanceof ErrorCode) {
			failData.setErrorCode(((ErrorCode) ex).getErrorCode());
		}
		// A null message becomes a fixed fallback text, so the body always has a message.
		failData.setMsg(ex.getMessage() == null ? "系统错误" : ex.getMessage());
		// Write failures are only logged; the exception still counts as resolved and is still
		// logged below.
		try {
			messageConverter.write(failData, MediaType.APPLICATION_JSON,
					new ServletServerHttpResponse(response));
		} catch (HttpMessageNotWritableException e) {
			LOG.error(e.getMessage(), e);
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
		if (exceptionLogger != null) {
			exceptionLogger.log(request, ex);
		}
		// An empty ModelAndView ends the request: the body is written, nothing is rendered.
		return new ModelAndView();
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs after property injection, so a logger set explicitly through setExceptionLogger
		// wins over the default.
		if (exceptionLogger == null) {
			exceptionLogger = new FileResponseExceptionLogger();
		}
	}

}
