/*
 * Wraps every request in Base64HttpServletRequestWrapper and sends the wrapper, not the original,
 * down the filter chain, so later filters and handlers read through it; the response goes on
 * untouched. As an OncePerRequestFilter it wraps only once when a request is dispatched again.
 */
package com.veltezo.nfbird.web.filter;

import com.veltezo.nfbird.web.servlet.Base64HttpServletRequestWrapper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 本类用来解码从页面发送到服务器的数据
 */
public class Base64DecodingFilter extends OncePerRequestFilter {

    /**
     * 本类将原来的HttpServletRequest包装为Base64HttpServletRequestWrapper
     * Base64HttpServletRequestWrapper会解码传过来的数据
     * @param request 包含页面传输数据的HttpServletRequest
     * @param response HttpServletResponse（本方法不会进行修改）
     * @param filterChain FilterChain
     * @throws ServletException Servlet 发生错误
     * @throws IOException IO异常
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        Base64HttpServletRequestWrapper decodingRequest = new Base64HttpServletRequestWrapper(request);

        // Handing on decodingRequest is what makes the wrapper's reads visible downstream; passing
        // request would bypass them.
        filterChain.doFilter(decodingRequest, response);
    }
}
