/*
 * Tests that AppBusiness picks a bean of a given type by the category classes in its @Category
 * annotation. Two Greeter beans are registered, one behind a Spring AOP proxy: asking for Web
 * returns the web greeter, asking for Mobile returns the tablet one because Tablet extends Mobile,
 * and a category no bean carries raises BeanNotFoundException naming the requested type.
 */
package com.veltezo.nfbird.core.ioc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.veltezo.nfbird.core.annotation.Category;

public class AppBusinessTest {

	interface Mobile {
	}

	interface Web {
	}

	interface Tablet extends Mobile {
	}

	interface Greeter {
		String hello();
	}

	@Category(Tablet.class)
	static class TabletGreeter implements Greeter {
		public String hello() {
			return "tablet";
		}
	}

	@Category({ String.class, Web.class })
	static class WebGreeter implements Greeter {
		public String hello() {
			return "web";
		}
	}

	@Configuration
	static class Config {
		@Bean
		public CategoryBeanFactory categoryBeanFactory() {
			return new CategoryBeanFactory();
		}
		@Bean
		public AppBusiness appBusiness() {
			return new AppBusiness();
		}
		@Bean
		public Greeter tablet() {
			// The bean is a proxy, so the lookup must still see the @Category of the class it
			// wraps.
			return (Greeter) new ProxyFactory(new TabletGreeter()).getProxy();
		}
		@Bean
		public Greeter web() {
			return new WebGreeter();
		}
	}

	@Test
	public void serviceByGroup() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);
		try {
			AppBusiness business = context.getBean(AppBusiness.class);
			assertEquals("web", business.getService(Greeter.class, Web.class).hello());
			assertEquals("tablet", business.getService(Greeter.class, Mobile.class).hello());
			try {
				// No bean lists Integer or a subtype, so this throws, and the return inside the
				// catch is the passing path.
				business.getService(Greeter.class, Integer.class);
			} catch (BeanNotFoundException e) {
				assertEquals(Greeter.class, e.getBeanType());
				return;
			}
			throw new AssertionError("no BeanNotFoundException");
		} finally {
			context.close();
		}
	}
}
