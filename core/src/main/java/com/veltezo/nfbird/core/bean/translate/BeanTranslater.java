package com.veltezo.nfbird.core.bean.translate;

import java.lang.reflect.Field;

/**
 * 所有属性转换处理器统一接口. 方便管理,尽量避免代码编写复杂混乱
 *
 * @param <T>  输出属性类型
 */
@Deprecated
public interface BeanTranslater<T> {
	/**
	 * 从一个值中获取另外一个需要的值.
	 */
	T translate(Field field, Object target, String source, String additional) throws TranslateException;
}
