/*
 * Checked login failure carrying a message and, where given, the underlying cause.
 */
package com.veltezo.nfbird.security.exception;

/**
 * 登录异常
 */
public class LoginException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoginException(String message) {
		super(message);
	}

	public LoginException(String message, Throwable cause) {
		super(message, cause);
	}

}
