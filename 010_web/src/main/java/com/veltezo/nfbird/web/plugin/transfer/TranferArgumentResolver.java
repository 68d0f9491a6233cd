package com.veltezo.nfbird.web.plugin.transfer;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Builds a TransferPart from the request whenever a handler declares a TransferPart parameter.
 */
@Deprecated
public class TranferArgumentResolver implements HandlerMethodArgumentResolver {
	public boolean supportsParameter(MethodParameter parameter) {
		// Exact type match only, so subclasses of TransferPart are not resolved here.
		return parameter.getParameterType().equals(TransferPart.class);
	}

	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		return new TransferPart(webRequest, mavContainer.getModel());

	}

}
