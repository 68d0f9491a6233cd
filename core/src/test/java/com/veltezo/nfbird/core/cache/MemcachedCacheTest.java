/*
 * Integration test of MemcachedManager against a live server. Before each test a new manager is
 * set up with a default prefix, a two-second timeout, a "users" area with a 60-second expiration
 * and an "async" area with its own prefix and asynchronous gets; it is destroyed afterwards. The
 * tests check the area names and count, the memcached key layout, removal and clearing, and that
 * concurrent puts keep a complete key index.
 */
package com.veltezo.nfbird.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.veltezo.nfbird.core.Env;
import com.veltezo.nfbird.core.cache.memcached.MemcachedConfigurator;
import com.veltezo.nfbird.core.cache.memcached.MemcachedManager;

public class MemcachedCacheTest {

	private MemcachedManager manager;

	@Before
	public void start() throws Exception {
		manager = new MemcachedManager();
		manager.setAddress(Env.memcached());
		manager.setDefaultPrefix("coretest");
		manager.setTimeOut(2);
		manager.setTimeUnit(TimeUnit.SECONDS);
		MemcachedConfigurator users = new MemcachedConfigurator();
		users.setName("users");
		users.setExpiration(60);
		MemcachedConfigurator async = new MemcachedConfigurator();
		async.setName("async");
		async.setPrefix("coretest-a");
		async.setAsyncGet(true);
		manager.setConfigurations(Arrays.asList(users, async));
		// Called after every setter, as a Spring container would.
		manager.afterPropertiesSet();
	}

	@After
	public void stop() throws Exception {
		manager.destroy();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void groupIndexAndPrefix() throws Exception {
		assertEquals(Cache.CACHE_DEFAUL, manager.getDefaultCache().getName());
		// The two configured areas plus the default one.
		assertEquals(3, manager.getCacheList().size());
		Cache<String> users = manager.getCache("users");
		users.clear();
		users.put("a", "alice");
		users.put(7, "seven");
		assertEquals("alice", users.get("a"));
		assertEquals(2, users.size());
		assertEquals(new HashSet<Object>(Arrays.asList("a", 7)), users.keys());
		assertEquals(new HashSet<String>(Arrays.asList("alice", "seven")), new HashSet<String>(users.values()));
		// stored under prefix#name#key (hex hash for non-String keys), the key set under prefix#name
		assertEquals("alice", manager.getClient().get("coretest#users#a"));
		assertEquals("seven", manager.getClient().get("coretest#users#" + Integer.toHexString(7)));
		assertEquals(users.keys(), manager.getClient().get("coretest#users"));

		assertEquals("alice", users.remove("a"));
		assertNull(users.get("a"));
		// Removing an absent key gives null instead of throwing.
		assertNull(users.remove("a"));
		assertEquals(1, users.size());
		users.clear();
		assertEquals(0, users.size());
		// clear deletes the entries themselves as well as the key index.
		assertNull(manager.getClient().get("coretest#users#" + Integer.toHexString(7)));

		Cache<String> async = manager.getCache("async");
		async.clear();
		async.put("k", "v");
		assertEquals("v", async.get("k"));
		// This area stores under its own prefix instead of the manager's default.
		assertTrue(manager.getClient().get("coretest-a#async#k") != null);
		async.clear();
	}

	@Test
	public void concurrentPutsKeepEachOthersKeys() throws Exception {
		final Cache<String> users = manager.getCache("users");
		users.clear();
		Thread[] threads = new Thread[2];
		for (int t = 0; t < threads.length; t++) {
			// Thread 0 writes k0..k29 and thread 1 writes k100..k129, so the keys never overlap
			// and a size of 60 means neither thread lost the other's additions to the shared key
			// index.
			final int base = t * 100;
			threads[t] = new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 30; i++) users.put("k" + (base + i), "v");
					} catch (CacheException e) {
						// run cannot throw checked exceptions; rethrowing unchecked ends that
						// thread early, leaving the count short.
						throw new IllegalStateException(e);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) thread.join();
		assertEquals(60, users.size());
		users.clear();
	}
}
