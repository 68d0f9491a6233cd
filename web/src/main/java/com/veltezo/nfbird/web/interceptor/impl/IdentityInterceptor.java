/*
 * Rejects requests whose subject is not authenticated before the handler runs and, after it, adds
 * the current user to the view model under "staff". Both hooks read state through the injected
 * Security bean, and beforeAction stops a request by throwing LoginException rather than by
 * returning false.
 */
package com.veltezo.nfbird.web.interceptor.impl;

import com.veltezo.nfbird.security.Security;
import com.veltezo.nfbird.security.exception.LoginException;
import com.veltezo.nfbird.web.WebUtils;
import com.veltezo.nfbird.web.interceptor.ActionInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.ModelMap;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;

public class IdentityInterceptor extends ActionInterceptor {

	@Autowired
	private Security security;

	@Override
	public boolean beforeAction(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler)
			throws Exception {
		Subject currentUser = security.getSubject();
		if (!currentUser.isAuthenticated()) {
			throw new LoginException("用户未认证");
		}
		return true;
	}

	@Override
	public void afterAction(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler,
			ModelAndView modelAndView) {

		// The user is added only when WebUtils.isView accepts the result, so any other result gets
		// no model entry.
		if (WebUtils.isView(modelAndView)) {
			ModelMap modelMap = modelAndView.getModelMap();
			modelMap.put("staff", security.getCurrentUser());
		}
	}

}
