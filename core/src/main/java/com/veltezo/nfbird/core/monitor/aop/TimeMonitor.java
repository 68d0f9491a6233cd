/*
 * Around advice that logs, at debug level, how long the advised call took in seconds.
 */
package com.veltezo.nfbird.core.monitor.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeMonitor {
	private static final Logger LOG=LoggerFactory.getLogger(TimeMonitor.class);
	public Object logTime(ProceedingJoinPoint pjp) throws Throwable {
		long beginTime=1L;
		if(LOG.isDebugEnabled()) beginTime=System.currentTimeMillis();
		Object result=pjp.proceed();
		// The elapsed milliseconds are divided by 1000, so 1500 ms logs as 1.5 s; if the call
		// throws, nothing is logged.
		if(LOG.isDebugEnabled()) LOG.debug("Monitoring {} time : {} s",pjp.toShortString(),((double)(System.currentTimeMillis()-beginTime))/1000);
		return result;
	}
}
