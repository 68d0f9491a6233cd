/*
 * Contract for engine extensions, given the engine configuration through init.
 */
package com.veltezo.nfbird.bpm.engine.framework;

import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;

public interface BpmnExtension {
	
	/**
	 * Name of the validator set all extensions share.
	 */
	public static final String NFBIRD_BPMN_EXTENSION="nfbird-bpmn-extension";
	
	
	public void init(ProcessEngineConfigurationImpl processEngineConfiguration);
	
	public void registerElement();// 注册扩展元素
	
}
