/*
 * Runtime-retained annotation for classes or methods listing classes; ActionInterceptor skips a
 * handler when its own class is assignable to any listed class.
 */
package com.veltezo.nfbird.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Skip {
	Class<?>[] value();
}
