/*
 * Servlet filter that, once per request, wraps the request in a DecodingHttpServletRequestWrapper
 * backed by a Decoder loaded by class name from the "decoder" init parameter. initFilterBean must
 * run first to build the decoder. If the parameter is absent or empty, or loading fails, requests
 * pass down the chain unchanged.
 */
package com.veltezo.nfbird.web.filter;

import com.veltezo.nfbird.utils.codec.Decoder;
import com.veltezo.nfbird.web.servlet.DecodingHttpServletRequestWrapper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * @Desc: 对请求参数解密的Filter
 */
public class DecodingFilter extends OncePerRequestFilter{
	private static final Logger LOG = LoggerFactory.getLogger(DecodingFilter.class);
	/**
	 * Stays null when no decoder is configured or instantiation fails, and doFilterInternal treats
	 * null as pass-through mode.
	 */
	private Decoder decoder = null;

	@Override
	protected void initFilterBean() throws ServletException {
		String decoderClass = this.getFilterConfig().getInitParameter("decoder");
		if (decoderClass != null && decoderClass.length() > 0) {
			try {
				// The class needs a public no-arg constructor and must implement Decoder; any
				// failure, including a failed cast, is only logged as a warning.
				decoder = (Decoder) this.getClass().getClassLoader().loadClass(decoderClass).newInstance();
			} catch (Exception e) {
				LOG.warn("DecodingFilter初始化Decoder失败，请检查filter:init-param:decoder配置", e);
			}
		}
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		if (decoder == null) {
			filterChain.doFilter(request, response);
		} else {
			DecodingHttpServletRequestWrapper decodingRequest = new DecodingHttpServletRequestWrapper(request, decoder);
			// The decoded parameter body is logged only at debug level, before the wrapped request
			// goes down the chain.
			LOG.debug("path: {}, param: {}", request.getServletPath(), decodingRequest.getParamBody());
			filterChain.doFilter(decodingRequest, response);
		}
	}

}
