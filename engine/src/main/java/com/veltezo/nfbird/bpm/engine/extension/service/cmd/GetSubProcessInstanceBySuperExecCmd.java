/*
 * Command that returns the process instance started as a sub process from the given parent
 * execution, delegating the lookup to the execution entity manager of the current command context.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

/**
 * 根据父执行实例id获取流程实例对象
 * 
 */
public class GetSubProcessInstanceBySuperExecCmd implements Command<ExecutionEntity> {
	private String superExecutionId;

	public GetSubProcessInstanceBySuperExecCmd(String superExecutionId) {
		this.superExecutionId = superExecutionId;
	}

	@Override
	public ExecutionEntity execute(CommandContext commandContext) {
		return commandContext.getExecutionEntityManager().findSubProcessInstanceBySuperExecutionId(superExecutionId);
	}
}
