package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.ListenableFuture;
import com.ning.http.client.Request;
import com.ning.http.client.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 简单客户端
 */
public class AsyncSimpleClient extends AsyncRestClient{


	//Http Json消息处理类
	private ObjectMapper objectMapper;
	
	//处理器
	private List<HttpInterceptor> interceptors = new ArrayList<HttpInterceptor>();
	
	/**
	 * @param objectMapper the objectMapper to set
	 */
	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	/**
	 * @return the objectMapper
	 */
	public ObjectMapper getObjectMapper() {
		return objectMapper;
	}
	
	/**
	 * @param interceptors the interceptors to set
	 */
	public void setInterceptors(List<HttpInterceptor> interceptors) {
		this.interceptors = interceptors;
	}
	
	/**
	 * 通过JSON协议调用服务接口
	 * @param request 请求对象
	 * @param type 返回值类型（响应消息中的data属性）
	 * @param additionTypes 当type为集合或Map时使用，标注集合内元素类型或Map键值类型
	 * @return
	 */
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> executeJson(
			Request request, 
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException {
		// A new handler is built per call and shares the interceptor list and ObjectMapper by
		// reference.
		AsyncJsonHandler<T> handler = new AsyncJsonHandler<T>(interceptors, type, additionTypes);
		handler.setObjectMapper(objectMapper);
		return execute(request, handler);
	}
	
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> call(
			String method, 
			String url, 
			Object value, 
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException{
		SimpleRequest request = new SimpleRequest(method);
		request.setUrl(url);
		try{
			if(value != null){
				String params = "";
				// A String value is sent as is; any other value is serialised to JSON first.
				// Example: "ab" is sent as Base64 "YWI=".
				if(value instanceof String){
					params = (String)value;
				}else{
					params = objectMapper.writeValueAsString(value);
				}
				//请求参数 Base64编码
				request.setParams(Base64.encodeBase64String(params.getBytes(AsyncRestClient.DEFAULT_ENCODING)));
			}
		}catch(Exception e){
			throw new AsyncHttpException("write json error", e);
		}
		// Interceptors see the request after its parameters are set and before it is sent.
		for(HttpInterceptor interceptor: interceptors){
			interceptor.onRequestCompleted(request);
		}
		return executeJson(request, type, additionTypes);
	}
	
	public ListenableFuture<Response> call(String method, String url, Object value) throws AsyncHttpException{
		SimpleRequest request = new SimpleRequest(method);
		request.setUrl(url);
		try{
			if(value != null){
				String params = "";
				if(value instanceof String){
					params = (String)value;
				}else{
					params = objectMapper.writeValueAsString(value);
				}
				//请求参数 Base64编码
				request.setParams(Base64.encodeBase64String(params.getBytes(AsyncRestClient.DEFAULT_ENCODING)));
			}
		}catch(Exception e){
			throw new AsyncHttpException("write json error", e);
		}
		for(HttpInterceptor interceptor: interceptors){
			interceptor.onRequestCompleted(request);
		}
		// Returns the raw Response; the body is not Base64-decoded and success is not checked.
		return execute(request, new AsyncInterceptorHandler(interceptors));
	}
	
	
	/**
	 * GET方式调用
	 * @param url
	 * @param value
	 * @param type
	 * @param additionTypes
	 * @return
	 * @throws AsyncHttpException
	 */
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> get(
			String url, 
			Object value, 
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException{
		return call("GET", url, value, type, additionTypes);
	}
	
	/**
	 * GET方式调用
	 * @param url
	 * @param type
	 * @param additionTypes
	 * @return
	 * @throws AsyncHttpException
	 */
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> get(
			String url,  
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException{
		return call("GET", url, null, type, additionTypes);
	}
	
	/**
	 * GET方式调用
	 * @param url
	 * @param value
	 * @return
	 * @throws AsyncHttpException
	 */
	public ListenableFuture<Response> doGet(String url, Object value) throws AsyncHttpException{
		return call("GET", url, value);
	}
	
	/**
	 * GET方式调用
	 * @param url
	 * @return
	 * @throws AsyncHttpException
	 */
	public ListenableFuture<Response> doGet(String url) throws AsyncHttpException{
		return call("GET", url, null);
	}
	
	/**
	 * POST 方式调用
	 * @param url
	 * @param value
	 * @param type
	 * @param additionTypes
	 * @return
	 * @throws AsyncHttpException
	 */
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> post(
			String url, 
			Object value, 
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException{
		return call("POST", url, value, type, additionTypes);
	}
	
	/**
	 * POST 方式调用
	 * @param url
	 * @param type
	 * @param additionTypes
	 * @return
	 * @throws AsyncHttpException
	 */
	public <T> ListenableFuture<AsyncJsonHandler.ResponseData<T>> post(
			String url,  
			Class<T> type, 
			Class<? extends Object> ... additionTypes) throws AsyncHttpException{
		return call("POST", url, null, type, additionTypes);
	}
	
	/**
	 * POST 方式调用
	 * @param url
	 * @param value
	 * @return
	 * @throws AsyncHttpException
	 */
	public ListenableFuture<Response> doPost(String url, Object value) throws AsyncHttpException{
		return call("POST", url, value);
	}
	
	/**
	 * POST 方式调用
	 * @param url
	 * @return
	 * @throws AsyncHttpException
	 */
	public ListenableFuture<Response> doPost(String url) throws AsyncHttpException{
		return call("POST", url, null);
	}
}
