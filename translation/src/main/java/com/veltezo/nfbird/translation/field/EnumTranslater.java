/*
 * Reads a field of the source object through its getter and passes it to a public method on
 * additionalClass, named by pattern or getName when pattern is blank. The method's result is then
 * converted to targetClz by the inherited conversion service, and any failure comes back wrapped
 * in TranslateException.
 */
package com.veltezo.nfbird.translation.field;

import com.veltezo.nfbird.translation.AbstractConverFieldTranslater;
import com.veltezo.nfbird.translation.TranslateException;
import com.veltezo.nfbird.utils.ReflectUtils;

import java.lang.reflect.Method;

public class EnumTranslater extends AbstractConverFieldTranslater {
	
	@Override
	public <T> T translate(Object sourceObj, String srcFieldName, 
			String pattern, Class<? extends Object> additionalClass, Class<T> targetClz) throws TranslateException {
		try {
			Object srcVal = ReflectUtils.invokeGetterMethod(sourceObj, srcFieldName);
			// Object.class means no lookup class was supplied.
			if (additionalClass.equals(Object.class)) {
				throw new IllegalArgumentException("additionalClass undefined");
			}
			String methodName = getMethodName(pattern);
			// The parameter type must equal the value's runtime class, so a null source value
			// fails here.
			Method m = additionalClass.getMethod(methodName, srcVal.getClass());
			Object targetVal = null;
			try {
				targetVal = m.invoke(additionalClass, srcVal);
			} catch (IllegalArgumentException ex) {
				throw new IllegalAccessException(additionalClass.getName() + " method " + methodName + " is not static");
			}
			return converService.convert(targetVal, targetClz);
		} catch (Exception e) {
			throw new TranslateException(e);
		}
	}

	// 未指定方法名时默认调用 getName
	private String getMethodName(String pattern) {
		if (pattern == null || "".equals(pattern.trim())) {
			return "getName";
		}
		return pattern.trim();
	}

}
