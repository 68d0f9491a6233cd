/*
 * Serves methods annotated with ReadCache from a named cache. The method runs only on a miss, and
 * a non-null result is stored under the key from getCacheKey. The invoked flag and cacheObject
 * record how far the call got, so the handlers can tell a cache failure from an exception thrown
 * by the method itself.
 */
package com.veltezo.nfbird.core.cache.aop;

import com.veltezo.nfbird.core.annotation.ReadCache;
import com.veltezo.nfbird.core.cache.Cache;
import com.veltezo.nfbird.core.cache.CacheException;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读缓存AOP,从缓存中得到对象,如果缓存中不存在,就使用结果并且放入缓存中
 */
@Aspect
public class ReadCacheAdvice extends AbstractCacheAdvice {
	private static final Logger logger = LoggerFactory.getLogger(ReadCacheAdvice.class);

	/**
	 * 定义切入点
	 */
	@Pointcut("@annotation(com.veltezo.nfbird.core.annotation.ReadCache)")
	public void needReadCache(){}
	
	/**
	 * 环绕通知:判断缓存中是否存在数据,将其返回,如果没有则放入缓存中
	 */
	@Around("needReadCache()")
	public Object readCache(ProceedingJoinPoint pjp) throws Throwable{
		if(isDisabled()){
    		return pjp.proceed();
    	}
		Object cacheObject = null;
		boolean invoked = false;
		try {
			MethodSignature signature = (MethodSignature) pjp.getSignature();
			Method method = signature.getMethod();
			
			if (logger.isDebugEnabled()){
				logger.debug("aop ReadCache for {} method {} from cache",
						pjp.getTarget().getClass(),
						method.getName());
			}
			
			isReturnObject(method);
			String cacheName = method.getAnnotation(ReadCache.class).value();
			String cacheKey = getCacheKey(signature, pjp.getArgs());
			Cache cache = getCacheManager().getCache(cacheName);
			// An unknown cache name is handled like any other cache failure: it is logged, then
			// the method runs without the cache.
			if (cache == null) {
				throw new CacheException("cache " + cacheName + "未定义");
			}
			cacheObject = cache.get(cacheKey);
			// Null results are never stored, so a method that returns null runs on every call.
			if (cacheObject == null) {
				// 调用真实方法
				invoked = true;
				cacheObject = pjp.proceed();
				if (cacheObject != null) {
					cache.put(cacheKey, cacheObject);
				}
			}
			return cacheObject;
		} catch (CacheException e) {
			// An exception of the method itself reaches the caller; a method that ran is not run again.
			if (invoked && cacheObject == null) throw e;
			logger.warn("读取缓存异常", e);
			// A failure before proceed, such as in key building or lookup, falls back to an
			// uncached call. A failed put still returns the value already computed. Only
			// CacheException and RuntimeException are handled here; anything else that is thrown
			// reaches the caller.
			return invoked ? cacheObject : pjp.proceed();
		} catch (RuntimeException e) {
			if (invoked && cacheObject == null) throw e;
			logger.warn("读取缓存错误", e);
			return invoked ? cacheObject : pjp.proceed();
		}
	
	}
}
