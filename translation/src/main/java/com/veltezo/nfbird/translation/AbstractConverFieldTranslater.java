/*
 * Gives each FieldTranslater subclass a protected ConversionService, a fresh
 * DefaultFormattingConversionService per instance, that subclasses can replace.
 */
package com.veltezo.nfbird.translation;

import org.springframework.core.convert.ConversionService;
import org.springframework.format.support.DefaultFormattingConversionService;

/**
 * 持有类型转换服务的转换器基类, 子类用 converService 把结果转换为目标类型。
 */
public abstract class AbstractConverFieldTranslater implements FieldTranslater {

	protected ConversionService converService = new DefaultFormattingConversionService();
}
