/*
 * A List that also carries a separately settable count, which need not equal its size.
 */
package com.veltezo.nfbird.utils.data;

import java.util.List;

public interface CountList<E> extends List<E> {
	public int count();
	public void setCount(int count);
}
