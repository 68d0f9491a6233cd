/*
 * Extends the factory-bean based converter with the bird extensions. A static block registers the
 * user task, start event and receive task factory beans once, when the class is initialized.
 * Export declares the bird namespace before delegating.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.impl.ReceiveTaskXMLConverterFactoryBean;
import com.veltezo.nfbird.bpm.converter.impl.StartEventXMLConverterFactoryBean;
import com.veltezo.nfbird.bpm.converter.impl.UserTaskXMLConverterFactoryBean;

import org.activiti.bpmn.model.BpmnModel;

public class BirdBpmnXMLConverter extends FactoryBeanBpmnXMLConverter implements ConversionConstants{
    
    static{
        addConverter(new UserTaskXMLConverterFactoryBean());
        addConverter(new StartEventXMLConverterFactoryBean());
        addConverter(new ReceiveTaskXMLConverterFactoryBean());
    }
    
    
	@Override
    public byte[] convertToXML(BpmnModel model) { 
        // Adds the prefix to the passed model itself, so the namespace is declared in the output
        // for the bird-prefixed elements that the converters write.
        model.addNamespace(NFBIRD_EXTENSIONS_PREFIX, NFBIRD_EXTENSIONS_NAMESPACE); 
        return super.convertToXML(model);
    }

	
}
