/*
 * Reads a single execution variable through the engine's standard lookup command, but turns any
 * ActivitiException raised by that lookup into a null result.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.cmd.GetExecutionVariableCmd;
import org.activiti.engine.impl.interceptor.CommandContext;

/**
 * 获取流程变量，不管是否存在都不抛异常
 * 
 */
public class GetExecutionVariableNotExceptionCmd extends GetExecutionVariableCmd {
	private static final long serialVersionUID = 7933499632632886272L;

	public GetExecutionVariableNotExceptionCmd(String executionId, String variableName, boolean isLocal) {
		super(executionId, variableName, isLocal);
	}

	@Override
	public Object execute(CommandContext commandContext) {
		try {
			// A null return covers both an unset variable and a failed lookup, so callers cannot
			// tell the two apart.
			return super.execute(commandContext);
		} catch (ActivitiException e) {
			return null;
		}
	}
}
