/*
 * An ArrayList carrying an optional stored count; count() reports that count when it is positive
 * and otherwise the list's current size.
 */
package com.veltezo.nfbird.web.method.returnval.impl;

import com.veltezo.nfbird.web.method.returnval.Count;

import java.util.ArrayList;
import java.util.Collection;

public class CountList<E> extends ArrayList<E> implements Count {
	private int count = 0;

	public CountList() {
		super();
	}

	public CountList(int initialCapacity) {
		super(initialCapacity);
	}

	public CountList(Collection<? extends E> c) {
		super(c);
	}

	public CountList(Collection<? extends E> c, int count) {
		super(c);
		this.count = count;
	}

	@Override
	public int count() {
		// For example, 3 elements with count 120 give 120; with count 0 or negative they give 3.
		return count <= 0 ? size() : count;

	}

	public void setCount(int count) {
		this.count = count;
	}
}
