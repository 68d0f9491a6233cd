/*
 * Abstract FieldTranslater base that gives each subclass a ready conversion service.
 */
package com.veltezo.nfbird.core.bean.translate;

import org.springframework.core.convert.ConversionService;
import org.springframework.format.support.DefaultFormattingConversionService;

/**
 * 持有类型转换服务的属性转换处理器, 子类用 converService 将结果转换为目标字段类型
 */
public abstract class AbstractConverFieldTranslater implements FieldTranslater {

	/**
	 * Created per instance; protected and not final, so a subclass may replace it.
	 */
	protected ConversionService converService = new DefaultFormattingConversionService();
}
