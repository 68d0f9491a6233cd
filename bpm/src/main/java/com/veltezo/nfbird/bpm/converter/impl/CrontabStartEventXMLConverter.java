/*
 * Parses and writes start events that carry the crontab formKey, producing CrontabStartEvent
 * objects with an optional alone flag.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;
import com.veltezo.nfbird.bpm.model.CrontabStartEvent;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.util.BpmnXMLUtil;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 注册到启动事件
 */
public class CrontabStartEventXMLConverter extends AbstractFormKeyXMLConverter<CrontabStartEvent> {

    @Override
    public String getFormKey() {
        return CrontabStartEvent.ATTRIBUTE_FORM_FORMKEY_CRONTABSTART;
    }

    @Override
    public CrontabStartEvent convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
        CrontabStartEvent startEvent = new CrontabStartEvent();
        BpmnXMLUtil.addXMLLocation(startEvent, xtr);
        // Boolean.valueOf yields false for a missing attribute or for any text other than "true"
        // in any case, so parsing never sets null.
        Boolean single = Boolean.valueOf(xtr.getAttributeValue(null, ConversionConstants.ELEMENT_TIMERSTART_ALONE));
        startEvent.setAlone(single);//crontab 独立事件，可选
        // Reads the child elements up to the end of the start-event element using the base class's
        // parsers, including the event definitions that exportAdditionalChildElements writes back.
        parseChildElements(ELEMENT_EVENT_START, startEvent, model, xtr);
        return startEvent;
    }
    
    @Override
    public void exportAdditionalAttributes(CrontabStartEvent startEvent, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        // Writes this converter's own key rather than a value stored on the element, so a reparse
        // selects the same converter.
        writeQualifiedAttribute(ATTRIBUTE_FORM_FORMKEY, getFormKey(), xtw);
        // Null means the flag was never set, and the attribute is then omitted; an event built by
        // parsing always holds true or false.
        if(startEvent.isAlone()!=null){
            xtw.writeAttribute(ConversionConstants.NFBIRD_EXTENSIONS_PREFIX, ConversionConstants.NFBIRD_EXTENSIONS_NAMESPACE,
                ConversionConstants.ELEMENT_TIMERSTART_ALONE, startEvent.isAlone().toString());
        }
    }
    
    @Override
    public void exportAdditionalChildElements(CrontabStartEvent element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        // Writes back the event definitions collected during parsing as child elements.
        writeEventDefinitions(element, element.getEventDefinitions(), model, xtw);
    }

    @Override
    public Class<CrontabStartEvent> getBpmnModelType() {
        return CrontabStartEvent.class;
    }

}
