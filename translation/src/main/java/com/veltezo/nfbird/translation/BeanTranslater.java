/*
 * Declares a deprecated contract that turns a named field of an object into a value of type T.
 */
package com.veltezo.nfbird.translation;

import java.lang.reflect.Field;

/**
 * @param <T>
 * @描述 将非业务属性，名字，描述等内容，通常存放于常量表，枚举字段中。 当前版本移除此代码的直接使用。
 */
@Deprecated
public interface BeanTranslater<T> {

	T translate(Field field, Object obj, String fieldName, String templatePattern)
			throws TranslateException;
}
