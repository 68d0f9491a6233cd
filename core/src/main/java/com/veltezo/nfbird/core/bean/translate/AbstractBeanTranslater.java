package com.veltezo.nfbird.core.bean.translate;

import com.veltezo.nfbird.utils.ReflectUtils;

import java.lang.reflect.Field;

import org.springframework.beans.factory.InitializingBean;

/**
 * 所有属性转换处理器统一接口. 方便管理,尽量避免代码编写复杂混乱
 *
 * @param <S> 输入属性类型
 * @param <T> 输出属性类型
 */
@SuppressWarnings({"unchecked","hiding"})
@Deprecated
public abstract class AbstractBeanTranslater<S, T> implements BeanTranslater<T>, InitializingBean {
	/**
	 * 取出源属性的值并进行转换
	 *
	 * @throws TranslateException     TranslateException
	 */
	public T translate(Field field, Object target, String source, String additional)
			throws TranslateException {
		// The source field is read from the same target object that receives the converted value.
		return convert(field, target, getSourceValue(target, source), additional);
	}

	protected S getSourceValue(Object target, String source) throws TranslateException {
		try {
			// The cast is unchecked, so a field of the wrong type surfaces later in convert, not
			// here.
			return (S) ReflectUtils.getValueByFieldName(target, source);
		} catch (Exception e) {
			// Any reflection failure, such as a missing field, is wrapped so callers see only
			// TranslateException.
			throw new TranslateException(e);
		}
	}

	/**
	 * 取出数值时的转换辅助函数
	 *
	 * @param field      目标字段
	 * @param target     目标对象
	 * @param source     源属性的值
	 * @param additional 附加参数
	 * @return T
	 *
	 */
	public abstract T convert(Field field, Object target, S source, String additional)
			throws TranslateException;
}
