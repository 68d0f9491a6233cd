package com.veltezo.nfbird.core.annotation;

import com.veltezo.nfbird.core.cache.Cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 读取缓存注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface ReadCache {
	/**
	 * 缓存id/名字
	 */
	String value() default Cache.CACHE_DEFAUL;

}
