/*
 * An IDataClue for the resolver in WebTestConfig; this class never assigns orderId.
 */
package com.veltezo.nfbird.web.test;

import com.veltezo.nfbird.bpm.engine.extension.IDataClue;

public class TestClue implements IDataClue {
	private String orderId;

	@Override
	public String getOrderId() {
		return orderId;
	}
}
