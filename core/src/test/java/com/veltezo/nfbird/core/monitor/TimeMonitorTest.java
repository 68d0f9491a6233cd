/*
 * Builds a Spring context from inline XML that wraps every Calc method in TimeMonitor's around
 * advice logTime, calls add through that context, and checks the timing line in captured standard
 * error.
 */
package com.veltezo.nfbird.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ByteArrayResource;

public class TimeMonitorTest {

	public static class Calc {
		public int add(int a, int b) {
			return a + b;
		}
	}

	static final String XML = "<beans xmlns='http://www.springframework.org/schema/beans'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:aop='http://www.springframework.org/schema/aop'"
			+ " xsi:schemaLocation='http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd"
			+ " http://www.springframework.org/schema/aop http://www.springframework.org/schema/aop/spring-aop.xsd'>"
			+ "<bean id='timeMonitor' class='com.veltezo.nfbird.core.monitor.aop.TimeMonitor'/>"
			+ "<bean id='calc' class='" + Calc.class.getName() + "'/>"
			+ "<aop:config><aop:aspect ref='timeMonitor'>"
			+ "<aop:around method='logTime' pointcut='execution(* " + Calc.class.getName() + ".*(..))'/>"
			+ "</aop:aspect></aop:config></beans>";

	@Test
	public void aroundAdvice() {
		// Raises this logger to debug through SimpleLogger's system property before the context
		// exists, so the debug timing message is not filtered out.
		System.setProperty("org.slf4j.simpleLogger.log.com.veltezo.nfbird.core.monitor.aop.TimeMonitor", "debug");
		GenericXmlApplicationContext context = new GenericXmlApplicationContext(new ByteArrayResource(XML.getBytes()));
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is redirected only around the call and restored in finally, so later
		// tests print normally even when the call fails.
		System.setErr(new PrintStream(log, true));
		try {
			// Calc has no interface, so the bean is a class proxy; add runs through logTime and
			// must still return 2 + 3 = 5.
			assertEquals(5, context.getBean(Calc.class).add(2, 3));
		} finally {
			System.setErr(err);
			context.close();
		}
		// The captured text doubles as the failure message, so a mismatch shows what was actually
		// printed.
		assertTrue(log.toString(), log.toString().contains("Monitoring execution(Calc.add(..)) time : "));
	}
}
