/*
 * Exposes a project cache through Shiro's Cache interface by delegating each operation to it. The
 * project's CacheException is rethrown as Shiro's. Keys and values pass through unchecked casts,
 * so the stored types must match what callers expect.
 */
package com.veltezo.nfbird.security.cache;

import java.util.Collection;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;

/**
 * Shiro Cache that is using memcached as underlying store
 * 
 */
public class Memcache<K, V> implements Cache<K, V> {

  private com.veltezo.nfbird.core.cache.Cache cache;

  public Memcache(com.veltezo.nfbird.core.cache.Cache cache) {
    this.cache = cache;
  }

  /**
   * The cast is unchecked, so a stored value of the wrong type fails only where the caller uses
   * it.
   */
  public V get(K key) throws CacheException {
    try {
      return (V)this.cache.get(key);
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

  public V put(K key, V value) throws CacheException {
    try {
      // Shiro's put returns the old value, so the current entry is read first. This costs an extra
      // lookup before every write.
      V prev = get(key);
      this.cache.put(key, value);
      return prev;
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

  public V remove(K key) throws CacheException {
    try {
      return (V)this.cache.remove(key);
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

  public void clear() throws CacheException {
    try {
      this.cache.clear();
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

  public int size() {
    // Not wrapped, because no project CacheException is caught here.
    return this.cache.size();
  }
  
  public Set<K> keys() {
    try {
      return (Set<K>)this.cache.keys();
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

  public Collection<V> values() {
    try {
      return (Collection<V>)this.cache.values();
    } catch (com.veltezo.nfbird.core.cache.CacheException e) {
      throw new CacheException(e.getMessage(), e);
    }
  }

}
