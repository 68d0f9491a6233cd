/*
 * Checked exception for cache failures, built from a message alone.
 */
package com.veltezo.nfbird.core.cache;

/**
 * 缓存异常
 */
public class CacheException extends Exception {
	private static final long serialVersionUID = 1L;

	public CacheException(String message) {
		super(message);
	}
}
