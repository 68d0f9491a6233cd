/*
 * Builds, at Spring startup, one memcached client from the address list and wraps it in a
 * MemcachedCache for each configurator, keyed by cache name. afterPropertiesSet must run after
 * address, timeOut, timeUnit, defaultPrefix and configurations are set, because addCache copies
 * them into each cache at that moment. It registers the default-named cache first and then the
 * custom ones. destroy shuts down the one client that all caches share.
 */
package com.veltezo.nfbird.core.cache.memcached;

import com.veltezo.nfbird.core.cache.Cache;
import com.veltezo.nfbird.core.cache.CacheException;
import com.veltezo.nfbird.core.cache.CacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class MemcachedManager implements InitializingBean, DisposableBean, CacheManager {

	//地址配置
	private String address;
	
	//等待超时时间
	private int timeOut;
	
	//等待时间单位
	private TimeUnit timeUnit;
	
	//集群客户端
	private MemcachedClient client;
	
	private String defaultPrefix = "";
	
	//缓存列表
	private Map<String, MemcachedCache> caches = new HashMap<String, MemcachedCache>();
	
	//额外定义的缓存区
	private List<MemcachedConfigurator> configurations = new ArrayList<MemcachedConfigurator>();
	
	/**
	 * 添加缓存区
	 * @param configuration
	 * @throws CacheException
	 */
	public void addCache(MemcachedConfigurator configuration)throws CacheException{
		if(caches == null){
			caches = new HashMap<String, MemcachedCache>();
		}
		//获取缓存
		MemcachedCache cache = new MemcachedCache(configuration, client);
		cache.setTimeOut(timeOut);
		cache.setTimeUnit(timeUnit);
		//存在多层缓存时，并且默认域不为空，将默认域写入配置，避免重复key
		if(cache.getPrefix() == null || "".equals(cache.getPrefix())){
			cache.setPrefix(getDefaultPrefix());
		}
		
		// A second cache with the same name replaces the first. A configurator with no name is
		// given the default name in the MemcachedCache constructor, so it replaces the default
		// cache.
		caches.put(cache.getName(), cache);
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// AddrUtil parses the address string as host:port entries separated by spaces or commas.
		client = new MemcachedClient(AddrUtil.getAddresses(address));
		MemcachedConfigurator defaultConfig = new MemcachedConfigurator();
		defaultConfig.setName(Cache.CACHE_DEFAUL);
		//添加默认配置
		addCache(defaultConfig);
		//添加定制配置
		for(MemcachedConfigurator configuration: configurations){
			addCache(configuration);
		}
	}
	
	public List<MemcachedConfigurator> getConfigurations() {
		return configurations;
	}

	public void setConfigurations(List<MemcachedConfigurator> configurations) {
		this.configurations = configurations;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getDefaultPrefix() {
		return defaultPrefix == null ? "": defaultPrefix;
	}

	public void setDefaultPrefix(String defaultPrefix) {
		this.defaultPrefix = defaultPrefix;
	}
	
	public MemcachedClient getClient() {
		return client;
	}

	public void setClient(MemcachedClient client) {
		this.client = client;
	}

	public Map<String, MemcachedCache> getCaches() {
		return caches;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Cache getCache(String name) {
		return caches.get(name);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Cache getDefaultCache() {
		return caches.get(Cache.CACHE_DEFAUL);
	}
	
	@SuppressWarnings("rawtypes")
	public Collection<MemcachedCache> getCacheList(){
		return caches.values();
	}

	@Override
	public void destroy() throws Exception {
		// Shuts down the client shared by every cache in the map.
		client.shutdown();
	}

}
