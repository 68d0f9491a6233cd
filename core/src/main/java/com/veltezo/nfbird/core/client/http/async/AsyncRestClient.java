/*
 * Spring bean that owns one AsyncHttpClient. afterPropertiesSet creates it from config, or with
 * defaults when config is null, and destroy closes it. Both execute methods hand the request
 * straight to that client and return its future. An IOException raised while submitting is wrapped
 * in AsyncHttpException, and calling them before afterPropertiesSet finds no client.
 */
package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.AsyncHandler;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.AsyncHttpClientConfig;
import com.ning.http.client.ListenableFuture;
import com.ning.http.client.Request;
import com.ning.http.client.Response;

import java.io.IOException;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * 异步REST客户端基础实现
 * 
 */
public class AsyncRestClient implements InitializingBean,DisposableBean{

	/**
	 * Charset used to turn request params into bytes before Base64 encoding and to read response
	 * bodies before Base64 decoding.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	
	//异步Http客户端对象
	private AsyncHttpClient client;
	
	//异步Http客户端配置
	private AsyncHttpClientConfig config;

	/**
	 * @return the config
	 */
	public AsyncHttpClientConfig getConfig() {
		return config;
	}

	/**
	 * @return the client
	 */
	protected AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(AsyncHttpClientConfig config) {
		this.config = config;
	}
	
	public ListenableFuture<Response> execute(Request request) throws AsyncHttpException{
		try {
			return client.executeRequest(request);
		} catch (IOException e) {
			throw new AsyncHttpException("Http接口调用异常", e);
		}
	}
	
	public <T>ListenableFuture<T> execute(Request request, AsyncHandler<T> handler) throws AsyncHttpException{
		try {
			return client.executeRequest(request, handler);
		} catch (IOException e) {
			throw new AsyncHttpException("Http接口调用异常", e);
		}
	}

	@Override
	public void afterPropertiesSet() {
		// config must be set before this runs; a later setConfig does not change the client built
		// here.
		if(config == null){
			client = new AsyncHttpClient();
		}else{
			client = new AsyncHttpClient(config);
		}
	}

	@Override
	public void destroy() {
		client.close();
	}
}
