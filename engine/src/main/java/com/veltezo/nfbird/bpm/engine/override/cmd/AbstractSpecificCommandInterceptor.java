/*
 * Base for interceptors that take over selected commands: a subclass decides through intercepted
 * and handles matches in doExecute.
 */
package com.veltezo.nfbird.bpm.engine.override.cmd;

import org.activiti.engine.impl.interceptor.AbstractCommandInterceptor;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandConfig;

/**
 * 覆盖默认逻辑
 */
public abstract class AbstractSpecificCommandInterceptor extends
		AbstractCommandInterceptor {

	@Override
	public <T> T execute(CommandConfig config, Command<T> command) {
		if(intercepted(command)){
			// Matched commands reach later interceptors only if doExecute passes them on.
			return doExecute( config,  command);
		}else{
			// Unmatched commands continue down the chain unchanged.
			return next.execute(config, command);
		}
	}
	
	
	protected abstract boolean intercepted(Command<?> command);
	
	protected abstract <T> T doExecute(CommandConfig config, Command<T>  command);

}
