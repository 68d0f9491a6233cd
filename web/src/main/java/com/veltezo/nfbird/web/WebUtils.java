/*
 * Two small request checks: whether a ModelAndView will render a view, and whether a request came
 * from XMLHttpRequest, judged by its header.
 */
package com.veltezo.nfbird.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.ModelAndView;

/**
 * Web帮助方法
 */
public class WebUtils {

	/**
	 * 是否渲染视图：有视图名或视图对象的ModelAndView
	 */
	public static boolean isView(ModelAndView modelAndView) {
		// A null ModelAndView counts as no view.
		return modelAndView != null && modelAndView.hasView();
	}

	/**
	 * 是否ajax请求（X-Requested-With: XMLHttpRequest）
	 */
	public static boolean isAjaxRequest(HttpServletRequest request) {
		// A missing header gives null, which never equals the literal, so the result is false.
		return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
	}
}
