package com.veltezo.nfbird.bpm.engine.extension.service;

import java.util.List;

import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 扩展的流程实例查询服务
 * 
 */
public interface ExecutionService {
	/**
	 * 根据父执行实例id获取子流程实例
	 * 
	 * @param superExecutionId
	 * @return
	 */
	public ExecutionEntity findSubProcessInstanceBySuperExecutionId(String superExecutionId);

	/**
	 * 递归查询子流程实例对象
	 * 
	 * @param superProcessInstanceId
	 * @return
	 */
	public List<ProcessInstance> findSubProcessInstances(String superProcessInstanceId);

	/**
	 * 递归查询满足条件的子流程实例对象
	 * 
	 * @param superProcessInstanceId
	 * @return
	 */
	public List<ProcessInstance> findSubProcessInstances(String superProcessInstanceId, SuspensionState suspensionState);
}
