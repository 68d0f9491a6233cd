/*
 * Two MemcachedManager clients on the same server each back a MemCacheManager. The test checks
 * that a named cache comes into being on first getCache and that put, remove, size, keys, values
 * and clear are visible through the other client, so entries live on the server, not in the
 * process.
 */
package com.veltezo.nfbird.security.cache;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.veltezo.nfbird.core.cache.memcached.MemcachedManager;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.apache.shiro.cache.Cache;
import org.junit.Test;

/** Shiro's cache on memcached through MemCacheManager. */
public class MemCacheManagerTest {

	/**
	 * The server address comes from the nfbird.memcached.address system property, with a local
	 * default; operations time out after 2 seconds.
	 */
	private static MemcachedManager memcached() throws Exception {
		MemcachedManager manager = new MemcachedManager();
		manager.setAddress(System.getProperty("nfbird.memcached.address", "127.0.0.1:11211"));
		manager.setTimeOut(2);
		manager.setTimeUnit(TimeUnit.SECONDS);
		manager.afterPropertiesSet();
		return manager;
	}

	@Test
	public void cacheIsCreatedOnFirstUseAndKeptInMemcached() throws Exception {
		// Two separate managers act as two independent clients of one server.
		MemcachedManager first = memcached(), second = memcached();
		try {
			MemCacheManager cacheManager = new MemCacheManager();
			cacheManager.setCacheManager(first);
			// A nanoTime suffix gives each run a fresh cache name, so leftovers from earlier runs
			// cannot affect the checks.
			String name = "shiro-" + System.nanoTime();
			// Before MemCacheManager asks for it, the named cache does not exist on the manager.
			assertNull(first.getCache(name));
			Cache<String, String> cache = cacheManager.getCache(name);
			assertNotNull(first.getCache(name));

			// put returns the previous value: null on the first write, "1" when it is replaced by
			// "one".
			assertNull(cache.put("a", "1"));
			assertEquals("1", cache.put("a", "one"));
			cache.put("b", "2");
			assertEquals(2, cache.size());
			assertEquals(new HashSet<>(asList("a", "b")), cache.keys());
			assertEquals(new HashSet<>(asList("one", "2")), new HashSet<>(cache.values()));

			// another client sees the same entries: they live in memcached (a client's writes are
			// asynchronous; its own synchronous read above waits until they reached the server)
			MemCacheManager other = new MemCacheManager();
			other.setCacheManager(second);
			Cache<String, String> seen = other.getCache(name);
			assertEquals("one", seen.get("a"));
			// remove returns the value it deleted, and the deletion is seen by the first client
			// too.
			assertEquals("2", seen.remove("b"));
			assertNull(seen.get("b"));
			assertNull(cache.get("b"));
			assertEquals(1, cache.size());

			cache.clear();
			assertEquals(0, cache.size());
			// clear through one client empties the cache for both.
			assertEquals(0, seen.size());
			assertNull(seen.get("a"));
		} finally {
			first.destroy();
			second.destroy();
		}
	}
}
