/*
 * Fetches the named execution variables through the engine's standard lookup command, returning
 * null instead of propagating any ActivitiException.
 */
package com.veltezo.nfbird.bpm.engine.extension.service.cmd;

import java.util.Collection;
import java.util.Map;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.cmd.GetExecutionVariablesCmd;
import org.activiti.engine.impl.interceptor.CommandContext;

/**
 * 获取流程变量，不管是否存在都不抛异常
 * 
 */
public class GetExecutionVariablesNotExceptionCmd extends GetExecutionVariablesCmd {
	private static final long serialVersionUID = 413622978984898759L;

	public GetExecutionVariablesNotExceptionCmd(String executionId, Collection<String> variableNames, boolean isLocal) {
		super(executionId, variableNames, isLocal);
	}

	@Override
	public Map<String, Object> execute(CommandContext commandContext) {
		try {
			// Callers must check for null, because a failure yields null rather than an empty map,
			// while exceptions of other types still propagate.
			return super.execute(commandContext);
		} catch (ActivitiException e) {
			return null;
		}
	}
}
