/*
 * An ArrayList that also stores a separate count, which count() reports when positive and
 * otherwise falls back to the current size.
 */
package com.veltezo.nfbird.utils.data;

import java.util.ArrayList;
import java.util.Collection;

public class CountArrayList<E> extends ArrayList<E> implements CountList<E> {

	/**
	 * Adding or removing elements never changes this value.
	 */
	private int count = 0; 
	
	public CountArrayList() {
		super();
	}
	
	public CountArrayList(int initialCapacity) {
		super(initialCapacity);
	}
	
	public CountArrayList(Collection<? extends E> c) {
		super(c);
	}
	
	public CountArrayList(Collection<? extends E> c, int count) {
		super(c);
		this.count = count;
	}

	@Override
	public int count() {
		// Example: with three elements, setCount(100) gives 100, while setCount(0) or setCount(-5)
		// gives 3.
		return count <= 0 ? size() : count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}
}
