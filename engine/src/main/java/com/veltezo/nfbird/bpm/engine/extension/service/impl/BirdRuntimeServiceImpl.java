/*
 * Extends the engine's runtime service with signal delivery scoped to one process instance,
 * sub-process lookups, an event check, an event-subscription query and variable reads. Every
 * method builds a command from its arguments and hands it to the inherited command executor, so
 * the work runs inside the executor's interceptor chain rather than in this class. Overloads with
 * fewer arguments fill the missing ones with null, and the variable readers differ only in the
 * name filter and a local-only flag they pass on.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.impl;

import com.veltezo.nfbird.bpm.engine.extension.service.EventSubscriptionService;
import com.veltezo.nfbird.bpm.engine.extension.service.ExecutionService;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.GetExecutionVariableNotExceptionCmd;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.GetExecutionVariablesNotExceptionCmd;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.GetSubProcessInstanceBySuperExecCmd;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.GetSubProcessInstancesCmd;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.HasEventCmd;
import com.veltezo.nfbird.bpm.engine.extension.service.cmd.SignalEventReceivedByProcInstCmd;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.EventSubscriptionQueryImpl;
import org.activiti.engine.impl.RuntimeServiceImpl;
import org.activiti.engine.impl.persistence.entity.EventSubscriptionEntity;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 扩展activiti默认的runtimeService
 */
public class BirdRuntimeServiceImpl extends RuntimeServiceImpl implements
		EventSubscriptionService, ExecutionService {
	
	@Override
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstance(String signalName, String processInstanceId, Map<String, Object> processVariables) {        
	    return commandExecutor.execute(new SignalEventReceivedByProcInstCmd(signalName, processInstanceId, processVariables));
	}
	
	@Override
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstance(String signalName,String processInstanceId) {        
	    // Passes null process variables, so the caller supplies only the signal name and instance
	    // id.
	    return signalEventReceivedByProcInstance(signalName, processInstanceId, null);
	}

	@Override
	public ExecutionEntity findSubProcessInstanceBySuperExecutionId(
			String superExecutionId) {
		return commandExecutor.execute(new GetSubProcessInstanceBySuperExecCmd(superExecutionId));
	}
	
	@Override
	public EventSubscriptionQueryImpl createEventSubscriptionQuery() {	
		// The query keeps the executor and, like the engine's own queries, runs only when a result
		// method such as list is called.
		return new EventSubscriptionQueryImpl(commandExecutor);
	}
	
	public Map<String, Object> getVariables(String executionId) {
		// Passes null for the name collection and false for the local flag; the Local variants
		// below pass true, and the name-filtered variants pass the caller's collection instead of
		// null.
		return commandExecutor.execute(new GetExecutionVariablesNotExceptionCmd(executionId, null, false));
	}
	
	public Map<String, Object> getVariablesLocal(String executionId) {
		return commandExecutor.execute(new GetExecutionVariablesNotExceptionCmd(executionId, null, true));
	}

	public Map<String, Object> getVariables(String executionId, Collection<String> variableNames) {
		return commandExecutor.execute(new GetExecutionVariablesNotExceptionCmd(executionId, variableNames, false));
	}
	
	public Map<String, Object> getVariablesLocal(String executionId, Collection<String> variableNames) {
		return commandExecutor.execute(new GetExecutionVariablesNotExceptionCmd(executionId, variableNames, true));
	}

	public Object getVariable(String executionId, String variableName) {
		return commandExecutor.execute(new GetExecutionVariableNotExceptionCmd(executionId, variableName, false));
	}

	public Object getVariableLocal(String executionId, String variableName) {
		return commandExecutor.execute(new GetExecutionVariableNotExceptionCmd(executionId, variableName, true));
	}

	@Override
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstanceRecursive(
		String signalName, String processInstanceId,
		Map<String, Object> processVariables) {
		// Differs from signalEventReceivedByProcInstance only in the trailing true argument given
		// to the command.
		return commandExecutor.execute(new SignalEventReceivedByProcInstCmd(signalName, processInstanceId, processVariables,true));
	}

	@Override
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstanceRecursive(
		String signalName, String processInstanceId) {
		// Passes null variables, mirroring the two-argument non-recursive overload.
		return commandExecutor.execute(new SignalEventReceivedByProcInstCmd(signalName, processInstanceId, null,true));
	}
	@Override
	public boolean existsEventByProcInstanceRecursive(String eventName,String processInstanceId) {
		// The answer comes wholly from HasEventCmd; this method adds no lookup of its own.
		return commandExecutor.execute(new HasEventCmd(eventName, processInstanceId));
	}
	
	@Override
	public List<ProcessInstance> findSubProcessInstances(String processInstanceId) {
		// Forwards a null suspension state to the command for callers who give none.
		return findSubProcessInstances(processInstanceId,null);
	}

	@Override
	public List<ProcessInstance> findSubProcessInstances(
			String processInstanceId, SuspensionState suspensionState) {
		return commandExecutor.execute(new GetSubProcessInstancesCmd(processInstanceId,suspensionState));
	}
}
