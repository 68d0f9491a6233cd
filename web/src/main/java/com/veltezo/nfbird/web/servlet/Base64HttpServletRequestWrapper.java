/*
 * DecodingHttpServletRequestWrapper fixed to Base64Coder: the raw query string or body is
 * Base64-decoded before its parameters are split out.
 */
package com.veltezo.nfbird.web.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * Base64解码请求参数的request
 */
public class Base64HttpServletRequestWrapper extends DecodingHttpServletRequestWrapper {

	public Base64HttpServletRequestWrapper(HttpServletRequest request) throws IOException {
		super(request, new Base64Coder());
	}
}
