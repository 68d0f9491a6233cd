/*
 * A bean that reports whether it fits a given condition value.
 */
package com.veltezo.nfbird.core.ioc;

public interface MatchingBean<T> {
	public boolean matching(T condition);
}
