/*
 * Callback that records an exception raised while handling the given request.
 */
package com.veltezo.nfbird.web.method;

import javax.servlet.http.HttpServletRequest;

/**
 * 异常日志处理
 * 
 */
public interface ResponseExceptionLogger {

	void log(HttpServletRequest request,Throwable e);
	
	
}
