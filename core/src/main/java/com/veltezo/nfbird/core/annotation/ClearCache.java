package com.veltezo.nfbird.core.annotation;

import com.veltezo.nfbird.core.cache.Cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰符注释，清除特定缓存
 * @description:
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD })
public @interface ClearCache {
	/**
	 * 缓存id/名字
	 */
	String value() default Cache.CACHE_DEFAUL;
}
