/*
 * Reads and writes AssertReceiveTask, a receive task carrying a list of assert events, each an
 * event name paired with an expression. Parsing builds a new AssertReceiveTask and lets the assert
 * child parser fill it while walking the receiveTask element's children. Export writes formKey as
 * an attribute, then one assert element per event inside extensionElements.
 * ReceiveTaskXMLConverterFactoryBean registers this converter next to the stock receive task
 * converter.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.child.ElementAssertParser;
import com.veltezo.nfbird.bpm.model.AssertReceiveTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.converter.util.BpmnXMLUtil;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 支持assert事件的receiveTask解析与导出
 */
public class AssertReceiveTaskXMLConverter extends AbstractFormKeyXMLConverter<AssertReceiveTask> {
    /**
     * Parsers for the possible child elements, keyed by element name.
     */
    protected Map<String, BaseChildElementParser> childParserMap = new HashMap<String, BaseChildElementParser>();

    /**
     * The assert parser is keyed by its own element name, the key parseChildElements uses to pick
     * a parser for each child.
     */
    public AssertReceiveTaskXMLConverter() {
        ElementAssertParser assertParser = new ElementAssertParser();
        childParserMap.put(assertParser.getElementName(), assertParser);
    }

    @Override
    public Class<AssertReceiveTask> getBpmnModelType() {
        return AssertReceiveTask.class;
    }

    @Override
    public void exportAdditionalAttributes(AssertReceiveTask element, BpmnModel model, XMLStreamWriter xtw)
                                                                                                           throws Exception {
        // Writes the form key stored on the element as a namespace-qualified attribute.
        writeQualifiedAttribute(ATTRIBUTE_FORM_FORMKEY, element.getFormKey(), xtw);
    }

    @Override
    public void exportAdditionalChildElements(AssertReceiveTask element, BpmnModel model, XMLStreamWriter xtw)
                                                                                                               throws Exception {

    }

    @Override
    public boolean exportExtensionChildElements(AssertReceiveTask element, boolean didWriteExtensionStartElement,
                                                XMLStreamWriter xtw) throws Exception {
        return this.writeAssertEvent(element, didWriteExtensionStartElement, xtw);
    }

    @Override
    public String getFormKey() {
        return AssertReceiveTask.ATTRIBUTE_FORMKEY__ASSERTRECEIVETASK;
    }

    @Override
    public AssertReceiveTask convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
        AssertReceiveTask assertReceiveTask = new AssertReceiveTask();
        BpmnXMLUtil.addXMLLocation(assertReceiveTask, xtr);
        // Reads child elements until the receiveTask end tag; assert children go to the registered
        // parser.
        this.parseChildElements(ELEMENT_TASK_RECEIVE, assertReceiveTask, childParserMap, model, xtr);
        return assertReceiveTask;
    }

    /**
     * 添加assert 事件
     */
    protected boolean writeAssertEvent(AssertReceiveTask element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw)
                                                                                                                          throws Exception {
        // Follows the same lazy pattern as the extensions hook: extensionElements is started only
        // before the first event, and the returned flag tells the caller whether to close it. A
        // null or empty list writes nothing and passes the flag through.
        List<AssertReceiveTask.AssertEvent> assertEvents = element.getAssertEvents();
        if (assertEvents != null) {
            for (AssertReceiveTask.AssertEvent assertEvent : assertEvents) {
                if (didWriteExtensionStartElement == false) {
                    xtw.writeStartElement(ELEMENT_EXTENSIONS);
                    didWriteExtensionStartElement = true;
                }
                // The constants are qualified through ConversionConstants because this class does
                // not implement that interface. Each event becomes a self-contained bird:assert
                // element with event and expression attributes. For the test model's first event,
                // that is event start and expression ${startExpression}.
                xtw.writeStartElement(ConversionConstants.NFBIRD_EXTENSIONS_PREFIX, ConversionConstants.ELEMENT_ASSERT,
                    ConversionConstants.NFBIRD_EXTENSIONS_NAMESPACE);
                writeDefaultAttribute("event", assertEvent.getEvent(), xtw);
                writeDefaultAttribute("expression", assertEvent.getExpression(), xtw);
                xtw.writeEndElement();
            }
        }
        return didWriteExtensionStartElement;
    }

}
