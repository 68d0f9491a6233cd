/*
 * Start-event factory: Activiti's StartEventXMLConverter handles ordinary start events, and
 * CrontabStartEventXMLConverter handles those with the crontab formKey.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.converter.AbstractBpmnXMLConverterFacotoryBean;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;

import org.activiti.bpmn.converter.StartEventXMLConverter;

/**
 * 替换启动事件的转换工厂 ；
 * 通过此替换启动事件的解析
 */
public class StartEventXMLConverterFactoryBean extends AbstractBpmnXMLConverterFacotoryBean {

    public StartEventXMLConverterFactoryBean() {
        // The wrapped Activiti converter is the default for any start event without a registered
        // formKey.
        super(AbstractFormKeyXMLConverter.adapt(new StartEventXMLConverter()));  
        addFormKeyXMLConverter(new CrontabStartEventXMLConverter());
    }

    @Override
    public String getXMLElementName() {
        return ELEMENT_EVENT_START;
    }
    
}
