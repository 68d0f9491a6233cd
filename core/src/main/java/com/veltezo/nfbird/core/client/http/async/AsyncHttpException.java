/*
 * Checked exception for failures of the asynchronous HTTP client, built from a message, a cause or
 * both.
 */
package com.veltezo.nfbird.core.client.http.async;

/**
 * Http异步调用异常
 *
 */
public class AsyncHttpException extends Exception{


	private static final long serialVersionUID = -8603551344717209546L;

	public AsyncHttpException(String message){
		super(message);
	}
	
	public AsyncHttpException(Throwable cause){
		super(cause);
	}
	
	public AsyncHttpException(String message, Throwable cause){
		super(message, cause);
	}
	
	
}
