/*
 * Stores serializable values in memcached through one client and keeps a separate group key
 * holding the set of keys it has put, so that size, keys, values and clear work even though
 * memcached cannot list its keys. Every read goes through getObject. getObject either waits on an
 * async get for timeOut in timeUnit or blocks on a plain get, and uses the configured transcoder
 * only when compression is on. put writes the value first and then adds its key to the group set,
 * while remove deletes the value first and then drops the key. A get that finds a key in the set
 * but no value, as after expiry, prunes that key.
 */
package com.veltezo.nfbird.core.cache.memcached;

import com.veltezo.nfbird.core.cache.AbstractCache;
import com.veltezo.nfbird.core.cache.Cache;
import com.veltezo.nfbird.core.cache.CacheException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.CASResponse;
import net.spy.memcached.CASValue;
import net.spy.memcached.MemcachedClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemcachedCache<T extends Serializable> extends AbstractCache<T>{

	private static final Logger LOG = LoggerFactory.getLogger(MemcachedCache.class);
	
	private MemcachedConfigurator configuration;
	
	private MemcachedClient client;
	
	/**
	 * Read only by async gets, as the wait passed to Future.get together with timeUnit.
	 */
	private int timeOut;
	
	private TimeUnit timeUnit;
	
	public MemcachedCache(MemcachedConfigurator configuration)throws CacheException{
		this(configuration, null);
	}
	
	/**
	 * Compression without a transcoder is rejected before anything is stored. A missing name is
	 * written into the shared configurator itself, so getName and the group key both see it. The
	 * client may be null here and set later through setClient, but reads and writes call it
	 * directly.
	 */
	public MemcachedCache(MemcachedConfigurator configuration, MemcachedClient client)throws CacheException{
		//如果配置了压缩策略，必须指定Transcoder的实现类进行压缩处理
		if(configuration.isCompressionEnabled() && configuration.getTranscoder() == null){
			throw new CacheException("配置压缩策略，必须指定Transcoder的实现类进行压缩处理");
		}
		this.configuration = configuration;
		if(this.configuration.getName() == null){
			this.configuration.setName(Cache.CACHE_DEFAUL);
		}
		this.client = client;
	}
	
	@Override
	public boolean isGroup(){
		// Always true, so put, remove, size, keys, values and clear in this class all take their
		// group-set branch.
		return true;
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

	public MemcachedClient getClient() {
		return client;
	}
	
	public void setClient(MemcachedClient client) {
		this.client = client;
	}
	
	public String getName(){
		return configuration.getName();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T get(Object key) throws CacheException {
		// A key absent from the group set returns null without reading its value, so a value
		// stored under that key by other means is not seen here.
		Set<Object> groups = getGroup();
		if(groups.contains(key)){
			T val = (T)getObject(toKeyString(key));
			if(val == null){
				//删除移除的
				updateGroup(key, false);
			}
			return val;
		}
		return null;
	}

	private Object getObject(String keyString) throws CacheException {
		Object retrieved = null;
		//获取方式，支持异步获取
		if(configuration.isAsyncGet()){
			Future<Object> future = null;
			if(configuration.isCompressionEnabled()){
				future = client.asyncGet(keyString,configuration.getTranscoder());
			}else{
				future = client.asyncGet(keyString);
			}
			try {
				// Any failure, a timeout included, cancels the pending get and leaves retrieved
				// null, so a slow server looks the same as a miss.
				retrieved = future.get(timeOut,timeUnit);
			} catch (Exception e) {
				//未获取到，轮询等待时间结束时强制返回null
				future.cancel(false);
				LOG.warn("获取缓存超时",e);
			}
		}else{
			if(configuration.isCompressionEnabled()){
				retrieved = client.get(keyString, configuration.getTranscoder());
			}else{
				retrieved = client.get(keyString);
			}
		}
		
		return retrieved;
	}
	
	@Override
	public void put(Object key, T value) throws CacheException {
		String keyString = toKeyString(key);
		putObject(keyString, value);
		if(isGroup()){
			updateGroup(key, true);
		}
	}

	/**
	 * Adds or removes one key of the group set with compare-and-set, read synchronously and written
	 * again on a clash, so concurrent puts and removes keep each other's keys.
	 */
	@SuppressWarnings("unchecked")
	private void updateGroup(Object key, boolean add){
		while(true){
			// gets returns the set together with its CAS token. null means no group set exists
			// yet, so add is used, and add fails if another caller creates the set first.
			CASValue<Object> current = client.gets(getGroupName());
			Set<Object> groups = current == null ? new HashSet<Object>() : (Set<Object>)current.getValue();
			if(add){
				groups.add(key);
			}else if(!groups.remove(key)){
				// Removing a key that is not in the set returns without writing anything.
				return;
			}
			// A failed add or a CAS mismatch loops back to read the set again; there is no retry
			// limit. Example: two puts both read token 7, the first cas succeeds and changes the
			// token, and the second is refused, rereads the set that now holds the first key, and
			// retries.
			if(current == null ? client.add(getGroupName(), configuration.getExpiration(), groups).getStatus().isSuccess()
					: client.cas(getGroupName(), current.getCas(), configuration.getExpiration(), groups) == CASResponse.OK){
				return;
			}
		}
	}

	//缓存组名称
	private String getGroupName(){
		// Example: prefix "app" and name "users" give "app" + KEY_DELIMITER + "users".
		return getPrefix() + KEY_DELIMITER + getName();
	}
	
	@SuppressWarnings("unchecked")
	private Set<Object> getGroup()throws CacheException{
		// The group set is read the same way as values, so an async timeout makes the group look
		// empty.
		Object groups = getObject(getGroupName());
		if(groups == null){
			return new HashSet<Object>();
		}else{
			return (Set<Object>)groups;
		}
	}
	
	private void putObject(String keyString, T value) throws CacheException {
		if(configuration.isCompressionEnabled()){
			// The returned future is ignored, so put does not wait for memcached to confirm the
			// write before updating the group set.
			client.set(keyString, configuration.getExpiration(), value, configuration.getTranscoder());
		}else{
			client.set(keyString, configuration.getExpiration(), value);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T remove(Object key) throws CacheException {
		String keyString = toKeyString(key);
		// The value is read before deleting so it can be returned; a miss returns null and leaves
		// the group set untouched.
		Object value = getObject(keyString);
		if(value == null){
			return null;
		}
		removeObject(keyString);
		if(isGroup()){
			//删除后，同步更新组索引
			updateGroup(key, false);
		}
		return (T)value;
	}

	private void removeObject(String keyString) {
		client.delete(keyString);
	}

	@Override
	public int size() {
		if(isGroup()){
			try {
				Set<Object> groups = getGroup();
				return groups.size();
			} catch (CacheException e) {
				// A failure reading the group set is reported as size 0.
				return 0;
			}
		}else{
			return Integer.MAX_VALUE;
		}
	}
	
	@Override
	public Set<Object> keys()throws CacheException {
		if(isGroup()){
			return getGroup();
		}else{
			return new HashSet<Object>();
		}
	}

	@Override
	public Collection<T> values() throws CacheException{
		List<T> values = new ArrayList<T>();
		if(isGroup()){
			Set<Object> groups = getGroup();
			for(Object key: groups){
				// Each value goes through get, so a missing value adds a null to the list and also
				// removes its key from the stored group set.
				values.add(get(key));
			}
		}
		return values;
	}

	@Override
	public void clear() throws CacheException {
		if(isGroup()){
			//遍历删除分组缓存
			Set<Object> groups = getGroup();
			// With an empty group set nothing is deleted, not even the group key.
			if(groups.size() > 0){
				for(Object key: groups){
					removeObject(toKeyString(key));
				}
				// The group key is deleted last, after every listed value.
				removeObject(getGroupName());
			}
		}
	}


	@Override
	public String getPrefix() {
		return configuration.getPrefix();
	}

	@Override
	public void setPrefix(String prefix) {
		configuration.setPrefix(prefix);
	}

}
