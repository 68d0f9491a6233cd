package com.veltezo.nfbird.core.bean.translate;

/**
 * 所有属性转换处理器统一接口.
 *
 */
public interface FieldTranslater {
	/**
	 * 从一个对象的源属性中获取另一个目标对象的属性值
	 *
	 * @param targetObj        需要返回的
	 * @param srcFieldName     原始字段的名称
	 * @param additional          附加参数
	 * @param additionalClass  附加子类
	 * @param targetFieldType  目标字段类型
	 * @return T targetFieldType
	 * @throws TranslateException         TranslateException
	 */
	<T> T translate(Object targetObj, String srcFieldName, String additional, Class<? extends Object> additionalClass, Class<T> targetFieldType) throws TranslateException;
}
