/*
 * Delivers a named signal to the signal subscriptions of one process instance, and optionally also
 * to those of its active sub process instances at every depth. getSignalEventsByProcInst gathers
 * the matching subscriptions. execute fails if none were found; otherwise it fires each
 * subscription with a copy of the supplied variables and returns the list it fired.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.EventSubscriptionQueryImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.EventSubscriptionEntity;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 向节点实例发信号
 * 
 */
public class SignalEventReceivedByProcInstCmd implements Command<List<EventSubscriptionEntity>> {
	private String eventName;

	private String processInstanceId;

	private Map<String, Object> variables;

	private boolean recursive;

	public SignalEventReceivedByProcInstCmd(String eventName, String processInstanceId,
			Map<String, Object> variables) {
		// Without the recursive flag, only the given instance's own subscriptions are considered.
		this(eventName, processInstanceId, variables, false);
	}

	public SignalEventReceivedByProcInstCmd(String eventName, String processInstanceId,
			Map<String, Object> variables, boolean recursive) {
		this.eventName = eventName;
		this.processInstanceId = processInstanceId;
		this.variables = variables;
		this.recursive = recursive;
	}

	private List<EventSubscriptionEntity> getSignalEventsByProcInst(CommandContext commandContext,
			String processInstanceId) {
		EventSubscriptionQueryImpl query = new EventSubscriptionQueryImpl(commandContext);
		List<EventSubscriptionEntity> signalEvents = query.eventType("signal").processInstanceId(processInstanceId)
				.eventName(eventName).list();

		if (recursive) {
			// 递归处理
			List<ProcessInstance> subProcessInstances = new GetSubProcessInstancesCmd(processInstanceId,
					SuspensionState.ACTIVE).execute(commandContext);
			// Sub instance results are appended to the parent's list depth-first, so the parent's
			// subscriptions come first, followed by each sub instance and its descendants in turn.
			for (ProcessInstance subProcessInstance : subProcessInstances) {
				signalEvents.addAll(getSignalEventsByProcInst(commandContext, subProcessInstance
						.getProcessInstanceId()));
			}
			return signalEvents;
		} else {
			return signalEvents;
		}
	}

	@Override
	public List<EventSubscriptionEntity> execute(CommandContext commandContext) {
		List<EventSubscriptionEntity> signalEvents = getSignalEventsByProcInst(commandContext, processInstanceId);

		// Throwing here, before any subscription fires, leaves the instance untouched when nothing
		// in the searched scope listens for the signal.
		if (signalEvents.isEmpty()) {
			throw new ActivitiException("processInstanceId '" + processInstanceId
					+ "' has not subscribed to a signal event with name '" + eventName + "'.");
		}

		HashMap<String, Object> payload = null;
		if (variables != null) {
			// Subscriptions receive a new HashMap rather than the caller's map; null variables
			// leave the payload null.
			payload = new HashMap<String, Object>(variables);
		}

		for (EventSubscriptionEntity signalEventSubscriptionEntity : signalEvents) {
			signalEventSubscriptionEntity.eventReceived(payload, false);
		}

		return signalEvents;
	}
}
