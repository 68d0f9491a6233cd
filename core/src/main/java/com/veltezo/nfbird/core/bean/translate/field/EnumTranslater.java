/*
 * Converts a field value by passing it to a static method of additionalClass and turning that
 * method's result into the target field type through converService. The source value is read
 * through its getter, and the method name comes from additional or falls back to getName. Any
 * failure, including a missing class or method, is wrapped in a TranslateException.
 */
package com.veltezo.nfbird.core.bean.translate.field;

import com.veltezo.nfbird.core.bean.translate.AbstractConverFieldTranslater;
import com.veltezo.nfbird.core.bean.translate.TranslateException;
import com.veltezo.nfbird.utils.ReflectUtils;

import java.lang.reflect.Method;

/**
 * 数据字典转换处理器.
 */
public class EnumTranslater extends AbstractConverFieldTranslater {

	/**
	 * 得到结果
	 *
	 */
	@Override
	public <T> T translate(Object targetObj, String srcFieldName,String additional, Class<? extends Object> additionalClass, Class<T> targetFieldType) throws TranslateException {
		try {
			Object srcVal = ReflectUtils.invokeGetterMethod(targetObj,srcFieldName);// 原始值
			// 使用指定的映射类和映射函数来进行获取
			if(additionalClass.equals(Object.class))
				throw new IllegalArgumentException("additionalClass undefined");
			String methodName = getMethodName(additional);
			// The lookup matches the value's runtime class exactly, so an Integer value needs a
			// method that takes an Integer parameter.
			Method m = additionalClass.getMethod(methodName, srcVal.getClass());
			Object targetVal = null;
			try {
				targetVal = m.invoke(additionalClass, srcVal);
			} catch (IllegalArgumentException ex) {
				throw new IllegalAccessException(additionalClass.getName() + " method "+methodName+" is not static");
			}
			return converService.convert(targetVal,targetFieldType);
		} catch (Exception e) {
			throw new TranslateException(e);
		}
			
	}

    /**
     * Null or blank input gives getName; otherwise the name is trimmed, so " toLabel " becomes
     * toLabel.
     */
    private String getMethodName(String additional) {
      if(additional!=null && !"".equals(additional.trim())){
            return additional.trim();
      }else{
            return "getName";
      }
    }


}
