/*
 * Parses and writes WorkformTask, a user task whose extension elements carry named expressions
 * under the bird namespace. Parsing creates a fresh WorkformTask and lets the registered child
 * parser fill it while walking the userTask element's children. Export writes formKey as an
 * attribute, then writes one wfattr element per entry of getWorkformAttributes inside
 * extensionElements.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.child.ElementWorkformAttrParser;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.converter.util.BpmnXMLUtil;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 支持workform属性的解析与导出
 */
public class WorkformTaskXMLConverter extends AbstractFormKeyXMLConverter<WorkformTask> implements ConversionConstants {

    /**
     * Parsers for the possible child elements, keyed by element name.
     */
    protected Map<String, BaseChildElementParser> childParserMap = new HashMap<String, BaseChildElementParser>();

    /**
     * Registers the workform attribute parser under its own element name, which is the key that
     * parseChildElements matches children against.
     */
    public WorkformTaskXMLConverter() {
        ElementWorkformAttrParser attrParser = new ElementWorkformAttrParser();
        childParserMap.put(attrParser.getElementName(), attrParser);
    }

    @Override
    public Class<WorkformTask> getBpmnModelType() {
        return WorkformTask.class;
    }

    @Override
    public WorkformTask convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
        WorkformTask workformTask = new WorkformTask();
        BpmnXMLUtil.addXMLLocation(workformTask, xtr);
        // Child elements are read up to the end of the userTask element and dispatched through
        // childParserMap by name.
        this.parseChildElements("userTask", workformTask, childParserMap, model, xtr);
        return workformTask;
    }

    /**
     * Opens extensionElements lazily, only before the first entry, and returns whether it is open
     * so the caller knows to close it. With two entries and a false flag, it writes one start tag
     * and two wfattr children, and returns true. A null or empty map writes nothing and returns
     * the flag unchanged.
     */
    protected boolean writeAttrs(WorkformTask element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw)
                                                                                                               throws Exception {
        Map<String, String> attrs = element.getWorkformAttributes();
        if (attrs != null) {
            for (Map.Entry<String, String> item : attrs.entrySet()) {
                if (didWriteExtensionStartElement == false) {
                    xtw.writeStartElement(ELEMENT_EXTENSIONS);
                    didWriteExtensionStartElement = true;
                }
                // Each entry becomes a bird-prefixed element whose name attribute holds the map
                // key and whose expression attribute holds the value. The end tag is written right
                // after, so entries never nest.
                xtw.writeStartElement(NFBIRD_EXTENSIONS_PREFIX, ELEMENT_WORKFORM_ATTR, NFBIRD_EXTENSIONS_NAMESPACE);
                writeDefaultAttribute(ATTRIBUTE_NAME, item.getKey(), xtw);
                writeDefaultAttribute("expression", item.getValue(), xtw);
                xtw.writeEndElement();
            }
        }
        return didWriteExtensionStartElement;
    }

    @Override
    public void exportAdditionalAttributes(WorkformTask element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        // Writes the form key stored on the element as a namespace-qualified attribute.
        writeQualifiedAttribute("formKey", element.getFormKey(), xtw);
    }

    @Override
    public void exportAdditionalChildElements(WorkformTask element, BpmnModel model, XMLStreamWriter xtw)
                                                                                                         throws Exception {

    }

    @Override
    public boolean exportExtensionChildElements(WorkformTask element, boolean didWriteExtensionStartElement,
                                                XMLStreamWriter xtw) throws Exception {
        return this.writeAttrs(element, didWriteExtensionStartElement, xtw);
    }

    @Override
    public String getFormKey() {
        // The form key that identifies this converter.
        return "workformTask";
    }

}
