package com.veltezo.nfbird.web.plugin.transfer;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Gives a handler's TransferPart parameter the one TransferInterceptor stored for the request (so what
 * the handler sets reaches the view), else builds one from the request.
 */
@Deprecated
public class TranferArgumentResolver implements HandlerMethodArgumentResolver {
	public boolean supportsParameter(MethodParameter parameter) {
		// Exact type match only, so subclasses of TransferPart are not resolved here.
		return parameter.getParameterType().equals(TransferPart.class);
	}

	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		TransferPart part = (TransferPart) webRequest.getAttribute(TransferPart.MODELMAP_KEY_TRANSFERPARAM,
				RequestAttributes.SCOPE_REQUEST);
		return part != null ? part : new TransferPart(webRequest, mavContainer.getModel());

	}

}
