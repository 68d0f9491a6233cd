package com.veltezo.nfbird.translation;

/**
 * @描述 转换接口。将url参数接口转换长bean时，需要进行类型转换。一些非业务属性，比如中文字符串名字在 数据库中通常存储为代号。
 *     在js中通常需要进行相反地转换。该接口提供了这种功能。
 */
public interface FieldTranslater {

	/**
	 * @param sourceObj 源对象
	 * @param srcFieldName 源值字段名
	 * @param pattern 附加值
	 * @param additionalClass 附加数据类
	 * @param targetClz 目标类
	 * @return 目标field的结果值
	 * @throws TranslateException 转换过程中抛出的异常
	 */
	<T> T translate(Object sourceObj, String srcFieldName, 
			String pattern, Class<? extends Object> additionalClass, Class<T> targetClz) throws TranslateException;
}
