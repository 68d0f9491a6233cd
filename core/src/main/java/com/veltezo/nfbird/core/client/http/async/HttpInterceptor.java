package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.Request;
import com.ning.http.client.Response;

/**
 * Http请求拦截器，用于专门定义动作，如Session和Cookie的动作
 */
public interface HttpInterceptor {

	/**
	 * 请求提交前
	 * @param request
	 */
	void onRequestCompleted(Request request);
	
	/**
	 * 请求处理完成后
	 * @param response
	 */
	void onCompleted(Response response);
}
