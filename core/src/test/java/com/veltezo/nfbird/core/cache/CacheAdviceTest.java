/*
 * Integration test of the read-cache and clear-cache advices against a live memcached, run in a
 * Spring context that wires one MemcachedManager holding a default area and a "coretest" area,
 * both advices, and a Repo whose annotated methods count their real executions. The single test
 * walks a fixed sequence, so each expected value depends on the call count and cache contents left
 * by the steps before it. Both areas are emptied at startup because memcached keeps entries
 * between runs.
 */
package com.veltezo.nfbird.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

import com.veltezo.nfbird.core.Env;
import com.veltezo.nfbird.core.annotation.CacheKey;
import com.veltezo.nfbird.core.annotation.ClearCache;
import com.veltezo.nfbird.core.annotation.ReadCache;
import com.veltezo.nfbird.core.cache.aop.ClearCacheAdvice;
import com.veltezo.nfbird.core.cache.aop.ReadCacheAdvice;
import com.veltezo.nfbird.core.cache.memcached.MemcachedConfigurator;
import com.veltezo.nfbird.core.cache.memcached.MemcachedManager;

public class CacheAdviceTest {

	/**
	 * byUser keys on getName and byId on getId, which returns 7 for every user, so different users
	 * share one byId entry.
	 */
	public static class User {
		private final String name;
		public User(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public Long getId() {
			return 7L;
		}
	}

	public static class Repo {
		int calls;

		/**
		 * Read through a method, not the field: the context hands out a proxy, and only method
		 * calls reach the counter of the target object.
		 */
		public int calls() {
			return calls;
		}

		@ReadCache("coretest")
		public String find(@CacheKey String id, int notInKey) {
			return id + (++calls);
		}

		/**
		 * No area named, so results go to the default cache, which reset() leaves alone.
		 */
		@ReadCache
		public String byUser(@CacheKey("@method(getName)") User user) {
			return user.getName() + (++calls);
		}

		@ReadCache("coretest")
		public String none(@CacheKey String id) {
			// Counts and then returns null, to show a null result is not stored and each call runs
			// again.
			calls++;
			return null;
		}

		@ReadCache("coretest")
		public String byId(@CacheKey("@method(getId)") User user) {
			return "id" + (++calls);
		}

		@ReadCache("coretest")
		public String fails(@CacheKey String id) {
			// Counts before throwing, so the count shows the body ran once and was not retried.
			calls++;
			throw new IllegalStateException("fails " + id);
		}

		/**
		 * Empty body: only the clear advice empties the "coretest" area.
		 */
		@ClearCache("coretest")
		public void reset() {
		}
	}

	@Configuration
	@EnableAspectJAutoProxy
	static class Config {
		@Bean
		public MemcachedManager cacheManager() {
			MemcachedManager manager = new MemcachedManager();
			manager.setAddress(Env.memcached());
			manager.setDefaultPrefix("coretest-aop");
			MemcachedConfigurator named = new MemcachedConfigurator();
			named.setName("coretest");
			// Only the name is set, so the area takes its prefix and other settings from defaults.
			manager.getConfigurations().add(named);
			return manager;
		}
		@Bean
		public ReadCacheAdvice readCacheAdvice() {
			ReadCacheAdvice advice = new ReadCacheAdvice();
			// Inside a @Configuration class this call returns the container's singleton, so both
			// advices share the manager the test reads.
			advice.setCacheManager(cacheManager());
			return advice;
		}
		@Bean
		public ClearCacheAdvice clearCacheAdvice() {
			ClearCacheAdvice advice = new ClearCacheAdvice();
			advice.setCacheManager(cacheManager());
			return advice;
		}
		@Bean
		public Repo repo() {
			return new Repo();
		}
	}

	static AnnotationConfigApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		context = new AnnotationConfigApplicationContext(Config.class);
		// Both areas Repo uses are emptied before any counted call.
		context.getBean(MemcachedManager.class).getCache("coretest").clear();
		context.getBean(MemcachedManager.class).getDefaultCache().clear();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void readAndClear() {
		Repo repo = context.getBean(Repo.class);
		// find("a") runs as call 1, the second find is a hit despite its different argument, and
		// "b" runs as call 2.
		assertEquals("a1", repo.find("a", 1));
		assertEquals("a1", repo.find("a", 2));
		assertEquals("b2", repo.find("b", 1));
		// Keyed by the name "u" in the default cache: call 3, then a hit.
		assertEquals("u3", repo.byUser(new User("u")));
		assertEquals("u3", repo.byUser(new User("u")));
		assertEquals(3, repo.calls());

		// Only "coretest" is cleared: find runs as call 4, while byUser still hits the default
		// cache.
		repo.reset();
		assertEquals("a4", repo.find("a", 1));
		assertEquals("u3", repo.byUser(new User("u")));

		// With both advices off, byUser runs as call 5 and reset clears nothing, so once reads are
		// turned back on find still returns the cached a4.
		context.getBean(ReadCacheAdvice.class).setDisabled(true);
		context.getBean(ClearCacheAdvice.class).setDisabled(true);
		assertEquals("u5", repo.byUser(new User("u")));
		repo.reset();
		context.getBean(ReadCacheAdvice.class).setDisabled(false);
		assertEquals("a4", repo.find("a", 1));

		// Neither null result is cached, so both calls run, bringing the count to 7.
		assertEquals(null, repo.none("n"));
		assertEquals(null, repo.none("n"));
		assertEquals(7, repo.calls());

		// a number as key, and the method's own exception, which runs it once
		assertEquals("id8", repo.byId(new User("u")));
		// Another user with the same getId of 7, so this is a hit on the entry from call 8.
		assertEquals("id8", repo.byId(new User("v")));
		// fails runs once as call 9 and its own IllegalStateException reaches the caller
		// unchanged.
		try {
			repo.fails("f");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("fails f", e.getMessage());
		}
		assertEquals(9, repo.calls());
	}
}
