package com.veltezo.nfbird.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A type-level annotation that identifies so much cell config
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Category {

	/**
	 * Each entry is a class holding the Cell config that this annotated type groups together.
	 */
	Class[] value(); 
}
