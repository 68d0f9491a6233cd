/*
 * Contract for wrapping a handler return value; supportsType tells whether a given return type is
 * handled.
 */
package com.veltezo.nfbird.web.method.returnval;

import org.springframework.core.MethodParameter;

/**
 * json返回值处理
 *
 */
public interface BeanWrapper {

	public boolean supportsType(MethodParameter returnType);
	
	public Object wrap(Object returnValue);
	
}
