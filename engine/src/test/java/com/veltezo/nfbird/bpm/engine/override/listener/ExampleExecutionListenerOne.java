/*
 * Records each execution event it is notified of as a string naming the event and the current
 * activity, in a static list shared by all instances that the test reads.
 */
package com.veltezo.nfbird.bpm.engine.override.listener;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.delegate.DelegateExecution;

public class ExampleExecutionListenerOne extends AbstractExecutionListener {
	public static List<String> firedEvent = new ArrayList<String>();

	@Override
	public void notify(DelegateExecution execution) {
		firedEvent.add("fire " + execution.getEventName() + " event in "
				+ execution.getCurrentActivityId());
	}
}
