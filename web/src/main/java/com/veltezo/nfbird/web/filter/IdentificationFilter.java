/*
 * PasswordAuthenticationFilter variant whose isAuthenticateRequest returns false for every
 * request.
 */
package com.veltezo.nfbird.web.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class IdentificationFilter extends PasswordAuthenticationFilter {
	@Override
	protected boolean isAuthenticateRequest(ServletRequest request, ServletResponse response) {
		//不在前置拦截中鉴权，直接放行
		return false;
	}
}
