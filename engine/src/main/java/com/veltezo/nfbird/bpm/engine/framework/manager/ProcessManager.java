/*
 * Data-access manager that loads sub-process instances for a list of super executions through the
 * current command's DbSqlSession, so it must be called within an engine command.
 */
package com.veltezo.nfbird.bpm.engine.framework.manager;

import com.veltezo.nfbird.bpm.engine.framework.entity.SubProcessQueryParameter;

import java.util.List;

import org.activiti.engine.impl.persistence.AbstractManager;
import org.activiti.engine.impl.persistence.entity.SuspensionState;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 获取流程实例相关信息
 */
public class ProcessManager extends AbstractManager {
	
	/**
	 * 根据父执行流的id查询其子流程实例
	 * 
	 * @param superExecIds
	 *            父执行流id列表
	 * @param suspensionState
	 *            流程状态
	 * @return 子流程实例列表
	 */
	public List<ProcessInstance> findSubProcessInstancesBySuperExec(
			List<String> superExecIds,
			SuspensionState suspensionState){
		SubProcessQueryParameter queryParameter = new SubProcessQueryParameter();
		queryParameter.setSuperExecutionIds(superExecIds);
		queryParameter.setSuspensionState(suspensionState);
		// The statement id must match a mapped select that reads both superExecutionIds and
		// suspensionState from the parameter object.
		return getDbSqlSession().selectList("selectSubProcessInstancesBySuperExec",queryParameter);
	}
}
