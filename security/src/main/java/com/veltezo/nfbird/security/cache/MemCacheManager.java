/*
 * Adapts the project's cache manager to Shiro. getCache returns a Shiro Cache backed by the
 * project cache of the same name. If the manager has no cache by that name, one is created and
 * registered on first request.
 */
package com.veltezo.nfbird.security.cache;

import com.veltezo.nfbird.core.cache.memcached.MemcachedConfigurator;
import com.veltezo.nfbird.core.cache.memcached.MemcachedManager;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * CacheManager for shiro, using memcached as underlying cache
 * 
 */
public class MemCacheManager implements CacheManager {

  @Autowired(required=true)
  private com.veltezo.nfbird.core.cache.CacheManager cacheManager;

  public com.veltezo.nfbird.core.cache.CacheManager getCacheManager() {
    return cacheManager;
  }
  
  public void setCacheManager(com.veltezo.nfbird.core.cache.CacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  public <K, V> Cache<K, V> getCache(String name) throws CacheException {
    // Creating a cache needs the injected manager to be a MemcachedManager, because addCache is
    // reached through a cast. The cache is looked up again after registration to get the new
    // instance.
    com.veltezo.nfbird.core.cache.Cache cache = this.cacheManager.getCache(name);
    if (null == cache) {
      MemcachedConfigurator configuration = getConfiguration(name);
      try {
        ((MemcachedManager)this.cacheManager).addCache(configuration);
        cache = this.cacheManager.getCache(name);
      } catch (com.veltezo.nfbird.core.cache.CacheException e) {
        // Project cache errors are rethrown as Shiro's CacheException with the same message.
        throw new CacheException(e.getMessage(), e);
      }
    }
    // Each call returns a new wrapper around the same underlying cache.
    return new Memcache<>(cache);
  }
  
  private MemcachedConfigurator getConfiguration(String name) {
    MemcachedConfigurator configuration = new MemcachedConfigurator();
    configuration.setName(name);
    configuration.setAsyncGet(false);
    configuration.setCompressionEnabled(false);
    configuration.setExpiration(86400); // 24 hours
    return configuration;
  }

}
