package com.veltezo.nfbird.translation;

import com.veltezo.nfbird.utils.ReflectUtils;

import java.lang.reflect.Field;

import org.springframework.beans.factory.InitializingBean;

/**
 * @param <S>
 * @param <T>
 * @描述 将非业务属性，名字，描述等内容，通常存放于常量表，枚举字段中。当前版本移除此代码的直接使用。
 */
@Deprecated
public abstract class AbstractBeanTranslater<S, T> implements BeanTranslater<T>,
		InitializingBean {

	/**
	 * The source value is read by field name and handed to convert unchanged; the cast to S is
	 * unchecked, so a mismatched field type surfaces only where the subclass uses the value.
	 */
	@Override
	public T translate(Field field, Object obj, String fieldName, String additional)
			throws TranslateException {
		return this.convert(field, obj, this.getSourceValue(obj, fieldName), additional);
	}

	/**
	 * 通过反射读取源对象中指定字段的值。
	 * 
	 * @param obj 源对象
	 * @param fieldName 源字段名
	 * @return 源字段的值
	 * @throws TranslateException 读取失败时抛出
	 */
	@SuppressWarnings("unchecked")
	protected S getSourceValue(Object obj, String fieldName) throws TranslateException {
		try {
			// Any reflection failure, including a missing field, is wrapped as TranslateException
			// so callers handle one exception type.
			return (S)ReflectUtils.getValueByFieldName(obj, fieldName);
		} catch (Exception e) {
			throw new TranslateException(e);
		}
	}

	/**
	 * 提供给子类
	 * 
	 * @param sourceField 目标字段
	 * @param sourceObj 源对象
	 * @param sourceVal 源字段的值
	 * @param templatePattern 附加值
	 * @return 目标field的结果值
	 * @throws TranslateException 转换过程中抛出的异常
	 */
	public abstract T convert(Field sourceField, Object sourceObj, S sourceVal, String templatePattern)
			throws TranslateException;
}
