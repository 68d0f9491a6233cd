/*
 * A list of matching beans that can pick the element fitting a condition.
 */
package com.veltezo.nfbird.core.ioc;

import java.util.List;

public interface FactoryList<E extends MatchingBean<K>,K> extends List<E>{
	public E getBean(K condition);
}
