/*
 * Answers whether a process instance, or any active sub process instance beneath it at any depth,
 * holds an event subscription with the given name, of any event type. hasEvent queries the
 * instance's own subscriptions. On a miss, it fetches the active direct sub instances through
 * GetSubProcessInstancesCmd and recurses into each of them.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import java.util.List;

import org.activiti.engine.impl.EventSubscriptionQueryImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.EventSubscriptionEntity;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 递归查询事件
 * 
 */
public class HasEventCmd implements Command<Boolean> {
	private String eventName;

	private String processInstanceId;

	public HasEventCmd(String eventName, String processInstanceId) {
		this.eventName = eventName;
		this.processInstanceId = processInstanceId;
	}

	private Boolean hasEvent(CommandContext commandContext, String processInstanceId) {
		EventSubscriptionQueryImpl eventQuery = new EventSubscriptionQueryImpl(commandContext);
		List<EventSubscriptionEntity> events = eventQuery.processInstanceId(processInstanceId).eventName(eventName)
				.list();
		if (events != null && events.size() > 0) {
			return true;
		}

		// 递归扫描活动子流程实例的事件
		List<ProcessInstance> subProcessInstances = new GetSubProcessInstancesCmd(processInstanceId,
				SuspensionState.ACTIVE).execute(commandContext);
		if (subProcessInstances == null || subProcessInstances.size() == 0) {
			return false;
		} else {
			boolean exists = false;
			for (ProcessInstance subProcessInstance : subProcessInstances) {
				// Because of the short-circuit OR, once one sub instance reports a match the
				// remaining siblings are not queried; with two sub instances where the first
				// matches, only the first subtree is scanned.
				exists = exists || hasEvent(commandContext, subProcessInstance.getProcessInstanceId());
			}
			return exists;
		}
	}

	@Override
	public Boolean execute(CommandContext commandContext) {
		return hasEvent(commandContext, processInstanceId);
	}
}
