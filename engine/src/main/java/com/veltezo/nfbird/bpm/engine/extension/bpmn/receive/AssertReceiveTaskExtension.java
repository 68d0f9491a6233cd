/*
 * Registers the assert receive task by adding its parse handler and by giving the shared Bird XML
 * converter a receive task converter factory.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.receive;

import com.veltezo.nfbird.bpm.converter.BirdBpmnXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.ReceiveTaskXMLConverterFactoryBean;
import com.veltezo.nfbird.bpm.engine.framework.AbstractBpmnExtension;

public class AssertReceiveTaskExtension extends AbstractBpmnExtension {
    
    @Override
    public void registerElement() {
        addBpmnParseHandler(new AssertReceiveTaskParseHandler());
        BirdBpmnXMLConverter.addConverter(new ReceiveTaskXMLConverterFactoryBean());
    }

}
