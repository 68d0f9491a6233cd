/*
 * Registers what a crontab start event needs: parse handlers for the start event and its timer
 * definition, a start-event XML converter factory, the singleton-start job handler under its type
 * string, and a validator.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import com.veltezo.nfbird.bpm.converter.FactoryBeanBpmnXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.StartEventXMLConverterFactoryBean;
import com.veltezo.nfbird.bpm.engine.framework.AbstractBpmnExtension;
import com.veltezo.nfbird.bpm.validation.validator.impl.CrontabStartEventValidator;

@SuppressWarnings("deprecation")
public class CrontabStartEventExtension extends AbstractBpmnExtension {

    @Override
    public void registerElement() {
        addBpmnParseHandler(new CrontabStartEventParseHandler());
        addBpmnParseHandler(new CrontabTimerEventDefinitionParseHandler());
        FactoryBeanBpmnXMLConverter.addConverter(new StartEventXMLConverterFactoryBean());
        // Jobs created with this type string are routed to this handler.
        addJobHandler(CrontabStartEventJobHandler.TYPE, new CrontabStartEventJobHandler());
        addVaildtor(new CrontabStartEventValidator());

    }

}
