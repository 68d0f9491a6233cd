/*
 * Collects the direct sub process instances of every execution belonging to one process instance.
 * It first lists all executions of that instance and gathers their ids. It then asks the
 * ProcessManager session for sub instances whose super execution is among those ids and whose
 * state matches the given suspension state. Only one level is searched; HasEventCmd and
 * SignalEventReceivedByProcInstCmd recurse by calling it again for each returned instance.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import com.veltezo.nfbird.bpm.engine.framework.manager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.impl.ExecutionQueryImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 查询流程实例下各执行实例的直接子流程实例对象
 * 
 */
public class GetSubProcessInstancesCmd implements Command<List<ProcessInstance>> {
	private String superProcessInstanceId;
	private SuspensionState suspensionState;

	public GetSubProcessInstancesCmd(String superProcessInstanceId, SuspensionState suspensionState) {
		this.superProcessInstanceId = superProcessInstanceId;
		this.suspensionState = suspensionState;
	}

	@Override
	public List<ProcessInstance> execute(CommandContext commandContext) {
		ExecutionQueryImpl executionQuery = new ExecutionQueryImpl(commandContext);
		// The suspension state filters the sub process instances that are returned, not the parent's
		// executions.
		List<Execution> executions = executionQuery.processInstanceId(superProcessInstanceId).list();
		// An instance with no executions yields a new empty list, so callers can iterate without a
		// null check.
		if (executions == null || executions.size() == 0) {
			return new ArrayList<ProcessInstance>();
		}

		List<String> superExecutionIds = new ArrayList<String>();
		for (Execution execution : executions) {
			superExecutionIds.add(execution.getId());
		}

		ProcessManager processManager = commandContext.getSession(ProcessManager.class);
		return processManager.findSubProcessInstancesBySuperExec(superExecutionIds, suspensionState);
	}
}
