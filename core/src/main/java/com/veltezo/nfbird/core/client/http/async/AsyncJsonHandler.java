/*
 * Completion handler that turns a Base64-wrapped JSON envelope into a ResponseData. onCompleted
 * first runs every interceptor on the raw response, then decodes the body, parses the tree and
 * copies success, errorCode and msg. On success it binds the data node to the type built by
 * getReferenceType. On failure it throws an AsyncHttpException that carries the code, message and
 * data. The objectMapper must be set before a response arrives, because the constructor leaves it
 * null.
 */
package com.veltezo.nfbird.core.client.http.async;

import com.ning.http.client.AsyncCompletionHandler;
import com.ning.http.client.Response;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

/**
 * Json格式数据处理器
 */
public class AsyncJsonHandler<T> extends AsyncCompletionHandler<AsyncJsonHandler.ResponseData<T>>{

	//返回类型类对象（主类型）
	private Class<T> type;
	
	//附加类类型（集合内元素类型）
	@SuppressWarnings("rawtypes")
	private Class[] additionTypes;
	
	//Http Json消息处理类
	private ObjectMapper objectMapper;
	
	//处理器
	private List<HttpInterceptor> interceptors;
	
	@SuppressWarnings("rawtypes")
	public AsyncJsonHandler(List<HttpInterceptor> interceptors, Class<T> type, Class[] additionTypes){
		//初始化设置
		this.type = type;
		this.additionTypes = additionTypes;
		this.interceptors = interceptors;
	}
	
	public ObjectMapper getObjectMapper() {
		return objectMapper;
	}

	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	public List<HttpInterceptor> getInterceptors() {
		return interceptors;
	}

	public void setInterceptors(List<HttpInterceptor> interceptors) {
		this.interceptors = interceptors;
	}



	/**
	 * 根据主类型和附加类类型（集合内元素类型或Map键值类型）得到Json反序列化类型
	 */
	@SuppressWarnings("unchecked")
	protected JavaType getReferenceType(){
		// Example: ArrayList with {User} gives a collection of User, HashMap with {String} gives a
		// map of String to Object, HashMap with {String, User} uses both types, and String with
		// {User} throws.
		if(additionTypes != null && additionTypes.length > 0){
			//存在集合内元素类型
			if(Collection.class.isAssignableFrom(type)){
				//集合类型
				return objectMapper.getTypeFactory().constructCollectionType((Class) type, additionTypes[0]);
			}else if(Map.class.isAssignableFrom(type)){
				//Map键值类型
				if(additionTypes.length >= 2){
					return objectMapper.getTypeFactory().constructMapType((Class) type, additionTypes[0], additionTypes[1]);
				}else{
					return objectMapper.getTypeFactory().constructMapType((Class) type, additionTypes[0], Object.class);
				}
			}else{
				StringBuilder buffer = new StringBuilder();
				buffer.append("Unsuppored Reference To JavaType : ").append(type).append("<");
				int i = 0;
				for(Class<? extends Object> c: additionTypes){
					if(i++ > 0){
						buffer.append(",");
					}
					buffer.append(c.getSimpleName());
				}
				buffer.append(">");
				// The message lists the extra types by simple name, comma-separated, e.g.
				// "<User,Role>".
				throw new UnsupportedOperationException(buffer.toString());
			}
		}else{
			
			// Without extra types the plain class is used, so a raw List or Map is bound with the
			// mapper's default element types.
			return objectMapper.getTypeFactory().constructType(type);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ResponseData<T> onCompleted(Response response) throws Exception {
		for(HttpInterceptor interceptor: interceptors){
			interceptor.onCompleted(response);
		}
		// The body is read as a String and its UTF-8 bytes are Base64-decoded before parsing, so
		// the server must send the JSON envelope Base64-encoded.
		byte[] bytes = Base64.decodeBase64(response.getResponseBody().getBytes(AsyncRestClient.DEFAULT_ENCODING));
		ResponseData<T> result = new ResponseData<T>();
		JsonNode node = objectMapper.readTree(bytes);
		// A missing success field reads as false, which sends the response to the failure branch.
		result.setSuccess(node.path("success").asBoolean());
		// An absent errorCode stays 0 and an absent msg stays null, which is how they appear in
		// the failure message.
		if(node.has("errorCode")) result.setErrorCode(node.path("errorCode").asInt());
		if(node.has("msg")) result.setMsg(node.path("msg").asText());
		if(result.isSuccess()){
			// data is bound only when the field is present and type is not EmptyData; otherwise it
			// stays null.
			if(node.has("data") && !EmptyData.class.isAssignableFrom(type)){
				result.setData((T)objectMapper.readValue(node.path("data"), getReferenceType()));
			}
		}else{
			StringBuilder buffer = new StringBuilder();
			buffer.append("接口失败：").append("errorCode[").append(result.getErrorCode()).append("] ")
			    .append("msg[").append(result.getMsg()).append("]").append("data[");
			if(node.has("data")){
				buffer.append(node.path("data").asText());
			}
			buffer.append("]");
			throw new AsyncHttpException(buffer.toString());
		}
		return result;
	}

	/**
	 * Holds the envelope's four fields; data is filled only for a successful response.
	 */
	public static class ResponseData<T>{
		private boolean success;
		private int errorCode;
		private String msg;
		private T data;
		
		public boolean isSuccess() {
			return success;
		}
		public void setSuccess(boolean success) {
			this.success = success;
		}
		public int getErrorCode() {
			return errorCode;
		}
		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public T getData() {
			return data;
		}
		public void setData(T data) {
			this.data = data;
		}
		
	}
	
	/**
	 * 空数据
	 *
	 */
	public static class EmptyData{}
}
