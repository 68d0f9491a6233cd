package com.veltezo.nfbird.bpm.engine.extension.service;

import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.EventSubscriptionQueryImpl;
import org.activiti.engine.impl.persistence.entity.EventSubscriptionEntity;

/**
 * 扩展的事件订阅查询服务
 */
public interface EventSubscriptionService {
	/**
	 * 向节点实例发信号推出节点
	 * 
	 * @param signalName
	 * @param processInstanceId
	 * @return
	 */
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstance(String signalName, String processInstanceId,
			Map<String, Object> processVariables);

	/**
	 * 向节点实例发信号推出节点
	 * 
	 * @param signalName
	 * @param processInstanceId
	 * @return
	 */
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstance(String signalName, String processInstanceId);

	/**
	 * 事件订阅查询
	 * 
	 * @return
	 */
	public EventSubscriptionQueryImpl createEventSubscriptionQuery();

	/**
	 * 递归向子流程中节点实例发信号推出节点
	 * 
	 * @param signalName
	 * @param processInstanceId
	 * @return
	 */
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstanceRecursive(String signalName,
			String processInstanceId, Map<String, Object> processVariables);

	/**
	 * 递归向子流程中节点实例发信号推出节点
	 * 
	 * @param signalName
	 * @param processInstanceId
	 * @return
	 */
	public List<EventSubscriptionEntity> signalEventReceivedByProcInstanceRecursive(String signalName,
			String processInstanceId);

	/**
	 * 递归判断是否存在推出点
	 */
	public boolean existsEventByProcInstanceRecursive(String signalName, String processInstanceId);
}
