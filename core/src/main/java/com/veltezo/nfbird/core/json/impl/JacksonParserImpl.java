/*
 * Implements the JSON conversions with one reusable Jackson ObjectMapper per instance and wraps
 * any error in JsonParserException.
 */
package com.veltezo.nfbird.core.json.impl;

import com.veltezo.nfbird.core.json.JsonParser;
import com.veltezo.nfbird.core.json.JsonParserException;

import org.codehaus.jackson.map.ObjectMapper;

public class JacksonParserImpl implements JsonParser {
	
	private ObjectMapper objectMapper=new ObjectMapper();	
	

	public <T> T readValue(String jsonstr, Class<T> clazz)
			throws JsonParserException {
		try {
			return objectMapper.readValue(jsonstr,clazz);
		} catch (Exception e) {
			// The message includes the full input text and the target class name, with the
			// original exception kept as the cause.
			throw new JsonParserException("json转换为类实例出错："+jsonstr+">>"+clazz.getName(),e);
		}
	}

	public String writeValue(Object value) throws JsonParserException {
		try {
			return objectMapper.writeValueAsString(value);
		} catch (Exception e) {
			throw new JsonParserException("JavaBean转换为json出错："+value.getClass().getName(),e);
		}		
	}
	
}
