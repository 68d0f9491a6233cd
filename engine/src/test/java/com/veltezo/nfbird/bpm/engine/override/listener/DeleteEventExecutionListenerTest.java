/*
 * Starts a process from the deployed BPMN definition, confirms it waits at one task, deletes it,
 * and checks that ExampleExecutionListenerOne's static list then holds two entries.
 */
package com.veltezo.nfbird.bpm.engine.override.listener;

import org.activiti.engine.impl.test.PluggableActivitiTestCase;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.test.Deployment;

public class DeleteEventExecutionListenerTest extends PluggableActivitiTestCase {
	@Deployment(resources = { "com/veltezo/nfbird/bpm/engine/override/listener/DeleteEventExecutionListenerTest.bpmn20.xml" })
	public void testDeleteEventOnDeleteProcessInstance() {
		ProcessInstance pi = runtimeService.startProcessInstanceByKey(
				"deletedExecutionListenersProcess", "businessKey123");

		Task task = taskService.createTaskQuery()
				.processInstanceId(pi.getId()).singleResult();
		// The instance must still be running at this task so that the deletion acts on a live
		// execution.
		assertNotNull(task);
		runtimeService
				.deleteProcessInstance(pi.getId(), "test fire delete event listener");
		assertProcessEnded(pi.getId());

		assertEquals(ExampleExecutionListenerOne.firedEvent.size(), 2);
	}
}
