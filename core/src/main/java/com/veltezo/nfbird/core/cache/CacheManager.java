package com.veltezo.nfbird.core.cache;

import java.util.Collection;

/**
 * 缓存管理接口
 */
public interface CacheManager {
	/**
	 * 根据名称得到一个缓存
	 * @param name
	 * @return
	 */
	public Cache getCache(String name);
	
	/**
	 * 得到所有缓存
	 * @return
	 */
	public Collection<? extends Cache> getCacheList();

	/**
	 * 得到默认缓存
	 * @return
	 */
	public Cache getDefaultCache();
}
