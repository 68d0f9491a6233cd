/*
 * Abstract Spring MVC interceptor base that makes preHandle, postHandle and afterCompletion final
 * and forwards them to overridable beforeAction, afterAction and clearUp, but only for handlers it
 * applies to. filterMapping decides applicability: the handler must be a HandlerMethod, not
 * excluded by a Skip annotation naming this interceptor's class or a supertype, and accepted by
 * supportsInterceptor. The decision is cached as a request attribute keyed by the concrete class
 * name, so several subclasses on one request keep separate entries.
 */
package com.veltezo.nfbird.web.interceptor;

import com.veltezo.nfbird.web.annotation.Skip;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

public abstract class ActionInterceptor extends HandlerInterceptorAdapter {

    /**
     * Prefix of the per-interceptor cache key; the concrete class's fully qualified name is
     * appended to it.
     */
    public static final String REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX = "INTERCEPTOR_FILTER_";

    private UrlPathHelper urlPathHelper = new UrlPathHelper();

    protected PathMatcher pathMatcher = new AntPathMatcher();

    /**
     * 判断类或方法是否过滤
     */
    private final boolean filterMapping(HttpServletRequest request, Object handler){
	    // A cached Boolean from an earlier phase of the same request is reused, so
	    // supportsInterceptor is not called again until the entry is removed.
	    Boolean result = ( Boolean)request.getAttribute(REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX + this.getClass().getName());
	    if(result != null){
	    	return result;
	    }
		// Non-HandlerMethod handlers are never intercepted; the HandlerMethod casts in the three
		// final methods rely on this false result.
		if (!(handler instanceof HandlerMethod)) {
			request.setAttribute(REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX + this.getClass().getName(), false);
			return false;
		}
		HandlerMethod handlerMethod = (HandlerMethod) handler;

		//根据注释判断类是否被过滤
		if(isSkip(handlerMethod)){
			// Skipped handlers are cached as false too, so later phases do not read the
			// annotations again.
			request.setAttribute(REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX + this.getClass().getName(), false);
			return false;
		};
		
		// Subclasses narrow matching here, with getLookupPath and pathMatcher at hand; the default
		// accepts every HandlerMethod.
		result = supportsInterceptor(request, handlerMethod);
		
		request.setAttribute(REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX + this.getClass().getName(), result);
		return result;
	}
	
	/**
	 * Skip on the bean's runtime class is checked before Skip on the method; either one naming
	 * this interceptor's class, or any superclass or interface of it, skips the handler.
	 */
	private boolean isSkip(HandlerMethod handler){
	    //类是否被过滤	
	    Skip classSkip = handler.getBean().getClass().getAnnotation(Skip.class);
	    if(classSkip != null){
		for (Class clazz : classSkip.value()) {
		    // isAssignableFrom lets a listed supertype match too: Skip(ActionInterceptor.class)
		    // skips every subclass of this base.
		    if(clazz.isAssignableFrom(this.getClass())){
			return true;
		    }
		}
	    }
	    //方法是否被过滤
	    Skip methodSkip = handler.getMethodAnnotation(Skip.class);
        if (methodSkip != null) {
		for (Class clazz : methodSkip.value()) {
		    if(clazz.isAssignableFrom(this.getClass())){
			return true;
		    }
		}
        }
        return false;
	}

	protected String getLookupPath(final HttpServletRequest request) {
		return this.urlPathHelper.getLookupPathForRequest(request);
	}

	/**
	 * Default hook accepting all handler methods; overriding it restricts this interceptor beyond
	 * what Skip can express.
	 */
	protected boolean supportsInterceptor(final HttpServletRequest request, final HandlerMethod handler){
	    return true;
	}
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.web.servlet.handler.HandlerInterceptorAdapter#preHandle
     * (javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse, java.lang.Object)
     */
    @Override
    public final boolean preHandle(HttpServletRequest request, HttpServletResponse response,
	    Object handler) throws Exception {
	// When the interceptor does not apply, true lets the chain continue untouched; only
	// beforeAction can stop the request.
	if (filterMapping(request, handler)) {
	    return beforeAction(request, response, (HandlerMethod) handler);
	} else {
	    return true;
	}
    }

    /**
     * Description: 在到达controller时的处理
     * 
     * @param: request
     * @param: response
     * @param: handler
     * @return: 返回true继续执行,否则将停止后续处理
     * @throws Exception
     */
    public boolean beforeAction(HttpServletRequest request, HttpServletResponse response,
	    HandlerMethod handler) throws Exception {
	// Default lets processing continue; returning false here makes preHandle return false.
	return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.web.servlet.handler.HandlerInterceptorAdapter#postHandle
     * (javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse, java.lang.Object,
     * org.springframework.web.servlet.ModelAndView)
     */
    @Override
    public final void postHandle(HttpServletRequest request, HttpServletResponse response,
	    Object handler, ModelAndView modelAndView) throws Exception {
	// Uses the decision cached by preHandle for the same request.
	if (filterMapping(request, handler)) {
	    afterAction(request, response, (HandlerMethod) handler, modelAndView);
	}
    }

    /**
     * Description: Controller执行完之后的处理
     * 
     * @param: request
     * @param: response
     * @param: handler
     * @param: modelAndView
     * @return: void
     * @throws Exception
     */
    public void afterAction(HttpServletRequest request, HttpServletResponse response,
	    HandlerMethod handler, ModelAndView modelAndView) throws Exception {

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.web.servlet.handler.HandlerInterceptorAdapter#
     * afterCompletion(javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse, java.lang.Object,
     * java.lang.Exception)
     */
    @Override
    public final void afterCompletion(HttpServletRequest request, HttpServletResponse response,
	    Object handler, Exception ex) throws Exception {
	// Removing the cached entry first makes filterMapping decide afresh for this phase, and it
	// stores that result again.
	request.removeAttribute(REQUEST_ATTRIBUTE_INTERCEPTOR_FILTER_PREFIX + this.getClass().getName());
	if (filterMapping(request, handler)) {
	    // ex is the exception passed to afterCompletion, which may be null when the request
	    // completed normally.
	    clearUp(request, response, (HandlerMethod) handler, ex);
	}
    }

    /**
     * Description: 清理工作
     * 
     * @param: request
     * @param: response
     * @param: handler
     * @param: ex
     * @return: void
     * @throws Exception
     */
    public void clearUp(HttpServletRequest request, HttpServletResponse response,
	    HandlerMethod handler, Exception ex) throws Exception {

    }
}
