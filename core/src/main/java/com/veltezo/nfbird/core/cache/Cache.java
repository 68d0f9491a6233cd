package com.veltezo.nfbird.core.cache;

import java.util.Collection;
import java.util.Set;

/**
 * 缓存接口
 */
public interface Cache<T> {
	/**
	 *  默认缓存
     */
	String CACHE_DEFAUL = "defcom";

	/**
	 * 得到名称标识
	 * @return String
     */
	String getName();

	/**
	 * 根据key得到一个对象
	 * @param key key
	 * @return t
	 * @throws CacheException
     */
	T get(Object key) throws CacheException;

	/**
	 * 将对象按key放入缓存中
	 * @param key key
	 * @param value value
	 * @throws CacheException
     */
	void put(Object key, T value) throws CacheException;

	/**
	 * 从缓存中移除对象
	 * @param key key
	 * @return T
	 * @throws CacheException
     */
	T remove(Object key) throws CacheException;

	/**
	 * 缓存中存在对象数量
	 * @return int
     */
	int size();

	/**
	 * 从缓存中获得只有key的set集合
	 * @return Set
	 * @throws CacheException
     */
	Set keys() throws CacheException;

	/**
	 * 获得集合对象
	 * @return Collection
	 * @throws CacheException
     */
	Collection<T> values() throws CacheException;

	/**
	 * 清除缓存
	 * @throws CacheException
     */
	void clear() throws CacheException;

	/**
	 * 是否维护分组索引(keys/values/size/clear依赖它)
	 * @return boolean
	 */
	boolean isGroup();
}
