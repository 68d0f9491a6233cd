/*
 * Base for engine extensions that keeps the process engine configuration handed to init and offers
 * helpers that register validators, BPMN parse handlers, job handlers and session factories on it.
 * init must run before any helper, since each one reads the stored configuration.
 */
package com.veltezo.nfbird.bpm.engine.framework;

import java.util.List;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.interceptor.SessionFactory;
import org.activiti.engine.impl.jobexecutor.JobHandler;
import org.activiti.engine.parse.BpmnParseHandler;
import org.activiti.validation.ProcessValidatorImpl;
import org.activiti.validation.validator.Validator;
import org.activiti.validation.validator.ValidatorSet;

public abstract class AbstractBpmnExtension implements BpmnExtension {
	
	
	protected ProcessEngineConfigurationImpl processEngineConfiguration;
	
	@Override
	public void init(ProcessEngineConfigurationImpl processEngineConfiguration) { 
		this.processEngineConfiguration= processEngineConfiguration;  
	}
	
	protected  void ensureInitialized(){ 
	    if(processEngineConfiguration==null)throw new ActivitiException("init method must executed at first");
	}
	
	/**
	 * Validators from all extensions go into one set named NFBIRD_BPMN_EXTENSION: the set is
	 * looked up by name and created and added only when absent, so later calls reuse it. The cast
	 * requires the configured validator to be a ProcessValidatorImpl.
	 */
	protected void addVaildtor(Validator validator){
		ensureInitialized();
		ProcessValidatorImpl processValidator =(ProcessValidatorImpl)  processEngineConfiguration.getProcessValidator();
		List<ValidatorSet> validatorSets = processValidator.getValidatorSets();
		ValidatorSet extensionValidatorSet = null;
		for(ValidatorSet validatorSet:validatorSets){
			if(NFBIRD_BPMN_EXTENSION.equals(validatorSet.getName())){
				extensionValidatorSet = validatorSet;
				break;
			}
		}
		
		if(extensionValidatorSet == null){
			extensionValidatorSet = new ValidatorSet(NFBIRD_BPMN_EXTENSION);
			processValidator.addValidatorSet(extensionValidatorSet); 
		}
		
		extensionValidatorSet.addValidator(validator);
	}
	
	protected void addBpmnParseHandler(BpmnParseHandler bpmnParseHandler){
		processEngineConfiguration.getBpmnParser().getBpmnParserHandlers().addHandler(bpmnParseHandler);
	}
	
	protected  void addJobHandler(String jobType, JobHandler jobHandler){  
		// A second handler for the same job type replaces the first, as put on a map does.
		processEngineConfiguration.getJobHandlers().put(jobType, jobHandler);  
	}
	
	protected void addSessionFactory(SessionFactory sessionFactory){
		ensureInitialized();
		processEngineConfiguration.getSessionFactories().put(sessionFactory.getSessionType(), sessionFactory);
	}
}
