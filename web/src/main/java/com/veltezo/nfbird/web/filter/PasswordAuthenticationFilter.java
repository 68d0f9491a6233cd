/*
 * Shiro form-login filter that never sends an unauthenticated user to the login page. On denied
 * access it runs a login only for a login submission to the login URL, and lets every other
 * request continue.
 */
package com.veltezo.nfbird.web.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.web.filter.authc.FormAuthenticationFilter;

/**
 * 用户名、密码参数的认证Filter：未认证时，认证请求（默认为POST到登录地址）执行登录，其他请求放行
 */
public class PasswordAuthenticationFilter extends FormAuthenticationFilter {

	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
		if (isAuthenticateRequest(request, response)) {
			return executeLogin(request, response);
		}
		// Returning true continues the chain. The parent filter would instead redirect the request
		// to the login page.
		return true;
	}

	/**
	 * 是否在此执行登录
	 */
	protected boolean isAuthenticateRequest(ServletRequest request, ServletResponse response) {
		return isLoginRequest(request, response) && isLoginSubmission(request, response);
	}
}
