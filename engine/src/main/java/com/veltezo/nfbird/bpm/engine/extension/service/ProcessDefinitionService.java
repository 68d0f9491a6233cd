/*
 * Declares hot redeployment of a process definition, addressed either by its definition key or by
 * its definition id.
 */
package com.veltezo.nfbird.bpm.engine.extension.service;

public interface ProcessDefinitionService {
	/**
	 * 根据流程定义key热部署流程定义
	 * 
	 * @param processDefinitionKey
	 */
	public void reloadProcessDefinitionByKey(String processDefinitionKey);

	/**
	 * 
	 * 根据流程定义id热部署流程定义
	 * 
	 * @param processDefinitionId
	 */
	public void reloadProcessDefinitionById(String processDefinitionId);
}
