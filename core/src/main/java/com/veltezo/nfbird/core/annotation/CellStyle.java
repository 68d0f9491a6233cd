package com.veltezo.nfbird.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段中即可用注解的方式配置单元格样式.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CellStyle {

	/**
	 * 对齐方式。
	 * @return
	 */
	int align() default 1;

	/**
	 * 所在列的列宽。
	 * 	 
	 * @return
	 */
	int width() default 3000;
}
