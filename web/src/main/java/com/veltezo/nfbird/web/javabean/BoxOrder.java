/*
 * Carries a list of BoxBinding records as a bean property, through a plain getter and setter.
 */
package com.veltezo.nfbird.web.javabean;

import com.veltezo.nfbird.web.domain.box.BoxBinding;

import java.util.List;

public class BoxOrder {
	private List<BoxBinding> boxBindings;

	public List<BoxBinding> getBoxBindings() {
		return boxBindings;
	}

	public void setBoxBindings(List<BoxBinding> boxBindings) {
		this.boxBindings = boxBindings;
	}
}
