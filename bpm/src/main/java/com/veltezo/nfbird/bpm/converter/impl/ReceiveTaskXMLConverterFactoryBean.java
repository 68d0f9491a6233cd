/*
 * Groups the converters for the receiveTask element. Activiti's stock ReceiveTaskXMLConverter,
 * wrapped by adapt, goes to the superclass constructor, and AssertReceiveTaskXMLConverter is added
 * as a form-key converter.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.converter.AbstractBpmnXMLConverterFacotoryBean;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;

import org.activiti.bpmn.converter.ReceiveTaskXMLConverter;

public class ReceiveTaskXMLConverterFactoryBean 
                            extends AbstractBpmnXMLConverterFacotoryBean {
    
    public ReceiveTaskXMLConverterFactoryBean() {
        super(AbstractFormKeyXMLConverter.adapt(new ReceiveTaskXMLConverter()));
        addFormKeyXMLConverter(new AssertReceiveTaskXMLConverter());
    }

    @Override
    public String getXMLElementName() {
        // The element name under which both converters above are offered.
        return ELEMENT_TASK_RECEIVE;
    }

}
