/*
 * Carries selected request parameters into the rendered view's model for non-Ajax requests.
 * beforeAction stores a fresh TransferPart, built from the request's forever-key parameter, as a
 * request attribute that TranferArgumentResolver hands to handlers so they can add entries.
 * afterAction then moves its items and forever-key list into the view model and removes the
 * attribute, so the two hooks must run in that order on the same request.
 */
package com.veltezo.nfbird.web.plugin.transfer;

import com.veltezo.nfbird.web.WebUtils;
import com.veltezo.nfbird.web.interceptor.ActionInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.ui.ModelMap;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;

public class TransferInterceptor extends ActionInterceptor {

	@Override
	protected boolean supportsInterceptor(HttpServletRequest request, HandlerMethod handler) {
		// Ajax requests are skipped entirely, so no TransferPart is created for them.
		return !WebUtils.isAjaxRequest(request);
	}

	@Override
	public boolean beforeAction(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler)
			throws Exception {
		request.setAttribute(TransferPart.MODELMAP_KEY_TRANSFERPARAM, new TransferPart(request));
		return true;
	}

	@Override
	public void afterAction(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler,
			ModelAndView modelAndView) throws Exception {
		if (WebUtils.isView(modelAndView)) {
			ModelMap map = modelAndView.getModelMap();
			TransferPart transferPart = (TransferPart) request
					.getAttribute(TransferPart.MODELMAP_KEY_TRANSFERPARAM);
			request.removeAttribute(TransferPart.MODELMAP_KEY_TRANSFERPARAM);
			map.put(TransferPart.MODELMAP_KEY_TRANSFERPARAM, transferPart.getTransferList());
			map.put(TransferPart.MODELMAP_KEY_FOREVERPARAMKEYS, transferPart.getForeverParamKeys());
		}
	}
}
