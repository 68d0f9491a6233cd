/*
 * Completion handler that passes the finished response to each interceptor in list order and then
 * returns it unchanged as the future's result. An exception from any interceptor stops the loop
 * and is thrown out of onCompleted.
 */
package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.AsyncCompletionHandler;
import com.ning.http.client.Response;

import java.util.List;

/**
 * 请求完成后依次调用拦截器的处理器
 */
public class AsyncInterceptorHandler extends AsyncCompletionHandler<Response>{

	//处理器
	private List<HttpInterceptor> interceptors;
	
	public AsyncInterceptorHandler(List<HttpInterceptor> interceptors){
		//初始化设置
		this.interceptors = interceptors;
	}
	
	@Override
	public Response onCompleted(Response response) throws Exception {
		for(HttpInterceptor interceptor: interceptors){
			interceptor.onCompleted(response);
		}
		return response;
	}

}
