/*
 * Empties a whole named cache after any method annotated with ClearCache, using the cache name
 * given in the annotation or the shared default. As After advice it runs whether the method
 * returns or throws. Cache failures are only logged, so they never change the method's outcome.
 */
package com.veltezo.nfbird.core.cache.aop;

import com.veltezo.nfbird.core.annotation.ClearCache;
import com.veltezo.nfbird.core.cache.CacheException;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 清缓存aop.用于修饰会改变数据库值的service的方法<br/>
 */
@Aspect
public class ClearCacheAdvice extends AbstractCacheAdvice {
	private static final Logger logger = LoggerFactory.getLogger(ClearCacheAdvice.class);
	/**
	 * 定义切入点
	 */
    @Pointcut("@annotation(com.veltezo.nfbird.core.annotation.ClearCache)")
	public void needClearCache() {}
    
    /**
	 * 后置通知:清理指定的缓存value是缓存的名字
	 * 
	 * 
	 * 
	 */
    @After("needClearCache()")
    public void clearCache(JoinPoint jp) {
    	if(isDisabled()){
    		return;
    	}
		try {
			MethodSignature signature = (MethodSignature) jp.getSignature();
			Method method = signature.getMethod();
			// The annotation is read from the method found in the signature, so the cache name is
			// the one declared there.
			String cacheName = method.getAnnotation(ClearCache.class).value();
			//DEBUG
			if (logger.isDebugEnabled()) {
				logger.debug("clear cache {} casue by {} method {}", cacheName,
						jp.getTarget().getClass(), method.getName());
			}

			// Clears every entry in that cache, not only keys built for this method. A null cache
			// ends in a RuntimeException, which is logged below.
			getCacheManager().getCache(cacheName).clear();
		} catch (CacheException e) {
			logger.warn("清理缓存异常", e);
		} catch (RuntimeException e) {
			logger.warn("清理缓存错误", e);
		}
	}
}
