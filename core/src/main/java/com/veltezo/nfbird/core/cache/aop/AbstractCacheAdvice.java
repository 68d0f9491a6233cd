/*
 * Shared base for the read and clear cache aspects. It holds the MemcachedManager they look caches
 * up in and a disabled switch that both check first. It also turns an intercepted call into a
 * string key from the method name plus the name and value of each @CacheKey parameter, where each
 * value comes from toString or from a public no-argument method named in the annotation.
 */
package com.veltezo.nfbird.core.cache.aop;

import com.veltezo.nfbird.core.annotation.CacheKey;
import com.veltezo.nfbird.core.cache.memcached.MemcachedManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;

import org.aspectj.lang.reflect.MethodSignature;

/**
 * 缓存aop通知的父类
 */
public abstract class AbstractCacheAdvice {

	private MemcachedManager cacheManager;

	/**
	 * When true, reads go straight to the method and nothing is cleared.
	 */
	private boolean disabled = false;

	public MemcachedManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(MemcachedManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * 验证方法有返回值
	 */
	protected void isReturnObject(Method method) {
		if (method.getReturnType().equals(void.class)) {
			throw new InvalidParameterException(method.getName() + "方法没有返回值,不能使用ReadCache");
		}
	}

	protected String getCacheKey(MethodSignature signature, Object[] args)
			throws Exception {
		StringBuilder cacheKey = new StringBuilder();
		Method method = signature.getMethod();
		// 方法名
		cacheKey.append(method.getName()).append("#");
		String[] parameterNames = signature.getParameterNames();
		// 获得参数上的注解
		Annotation[][] parameterAnnotations = method
				.getParameterAnnotations();
		// A method with no parameters fails here. Parameters without @CacheKey add nothing, so
		// find(@CacheKey Long id) called with 5 gives "find#id5,".
		if (parameterAnnotations.length == 0) {
			throw new InvalidParameterException(method.getName()
					+ "方法没有参数");
		}
		int index = 0;
		for (Annotation[] annotations : parameterAnnotations) {

			if (annotations.length == 0) {
				// 该参数没有注解
			} else {

				for (Annotation annotation : annotations) {
					// 标记@CacheKey
					if (annotation instanceof CacheKey) {
						// 参数名
						cacheKey.append(parameterNames[index])
								// 参数值
								.append(getArgumentCacheKey((CacheKey) annotation,
										args[index]))
								// 分隔符
								.append(",");
					}
				}
			}
			index++;
		}
		// A key over 255 characters is replaced by the decimal string of its hashCode.
		if (cacheKey.length() > 255) {
			// 缓存Key最大长度为255
			return String.valueOf(cacheKey.toString().hashCode());
		} else {
			return cacheKey.toString();
		}
	}

	protected String getArgumentCacheKey(CacheKey cacheKey,
			Object parameter) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		String expression = cacheKey.value();
		if ("".equals(expression)) {
			// 默认调用tostring方法
			return parameter.toString();
		} else {
			// For "@method(getId)", taking characters from index 8 up to the last one gives getId,
			// and "@method(getId())" is cut down to getId as well. String.valueOf turns a null
			// return into "null".
			if (expression.startsWith("@method")) {
				String method = expression.substring(8,
						expression.length() - 1);
				if (method.indexOf("(") != -1) {
					// 暂不调用复杂方法
					method = method.substring(0, method.indexOf("("));
				}
				Method m = parameter.getClass().getMethod(method);
				// ps. 方便下面的AOP截取，返回string类型
				return String.valueOf(m.invoke(parameter));
			} else {
				throw new IllegalArgumentException(
						"can't parse CacheKey expression " + cacheKey.value());
			}
		}
	}
}
