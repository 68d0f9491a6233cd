/*
 * Runtime-retained annotation for method parameters, carrying a path string that is empty when the
 * attribute is omitted.
 */
package com.veltezo.nfbird.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* @Description: 该参数从JSON里取获取
*/
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Json {
	String path() default "";
}
