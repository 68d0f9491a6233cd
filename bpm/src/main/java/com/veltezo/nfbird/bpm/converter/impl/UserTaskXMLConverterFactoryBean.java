/*
 * User-task factory: Activiti's UserTaskXMLConverter handles ordinary user tasks, and
 * WorkformTaskXMLConverter handles those whose formKey matches its key.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.converter.AbstractBpmnXMLConverterFacotoryBean;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;

import org.activiti.bpmn.converter.UserTaskXMLConverter;

/**
 * 通过替换工厂来解析用户任务
 */
public class UserTaskXMLConverterFactoryBean extends AbstractBpmnXMLConverterFacotoryBean {

    public UserTaskXMLConverterFactoryBean(){
        super(AbstractFormKeyXMLConverter.adapt(new UserTaskXMLConverter()));//默认使用基础实现
        // Added in the constructor so the converter is already listed when addConverter reads
        // getFormKeyXMLConverters.
        addFormKeyXMLConverter(new WorkformTaskXMLConverter());
    }
    
    @Override
    public String getXMLElementName() {
        return ELEMENT_TASK_USER;
    }
}
