package com.veltezo.nfbird.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @描述：用于标记作为缓存key的方法参数<BR/>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CacheKey {
	/**
	 * 默认取参数的toString为key<br/>
	 * 取传入参数的某个方法的返回值作为KEY: @method(方法名)<br/>
	 * e.g: @method(getId)
	 */
	String value() default "";
}
