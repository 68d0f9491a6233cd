/*
 * Reads and writes userTask elements whose Activiti formKey is workformTask as WorkformTask
 * models, and passes every other userTask to the standard user task converter. On reading, it
 * builds the task, copies the custom attributes, registers WorkformAttrParser for the wfattr child
 * element and then parses the children, so each wfattr ends up in the task's attribute map. On
 * writing, it emits the formKey and the custom attributes, then writes one wfattr element per map
 * entry inside the extension elements block.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.child.WorkformAttrParser;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.UserTaskXMLConverter;
import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.converter.util.BpmnXMLUtil;
import org.activiti.bpmn.model.BaseElement;
import org.apache.commons.lang3.StringUtils;

public class WorkformTaskXMLConverter extends UserTaskXMLConverter implements ConversionConstants {

    /**
     * This exact formKey value marks a user task as a work-form task; any other value, including
     * one that differs only in case, takes the standard path.
     */
    private static final String ATTRIBUTE_FORM_FORMKEY_WORKFORMTASK="workformTask";

    public static String getXMLType() {
        return "userTask";
    }

    public static Class<? extends BaseElement> getBpmnElementType() {
        return WorkformTask.class;
    }

    @Override
    protected String getXMLElementName() {
        return "userTask";
    }

    @Override
    protected BaseElement convertXMLToElement(XMLStreamReader xtr) throws Exception {
        // 获取formkey
        String formKeyAttribute = xtr.getAttributeValue(ACTIVITI_EXTENSIONS_NAMESPACE, ATTRIBUTE_FORM_FORMKEY);
        if(StringUtils.isNotEmpty(formKeyAttribute)&&formKeyAttribute.equals(ATTRIBUTE_FORM_FORMKEY_WORKFORMTASK)) {
            WorkformTask task = new WorkformTask();
            BpmnXMLUtil.addXMLLocation(task, xtr);
            task.setFormKey(formKeyAttribute);
            BpmnXMLUtil.addCustomAttributes(xtr, task, defaultElementAttributes, defaultActivityAttributes, defaultUserTaskAttributes);

            // The parser must be in childElementParsers before parseChildElements runs below, or
            // wfattr children would not reach the task; adding it on every call just replaces the
            // entry stored under the same wfattr key.
            if (childElementParsers == null) {
                childElementParsers = new HashMap<String, BaseChildElementParser>();
            }
            BaseChildElementParser attrParser = new WorkformAttrParser();
            childElementParsers.put(attrParser.getElementName(), attrParser);

            parseChildElements(getXMLElementName(), task, xtr);
            return task;
        }
        else {
            return super.convertXMLToElement(xtr);
        }
    }

    @Override
    protected void writeAdditionalAttributes(BaseElement element, XMLStreamWriter xtw) throws Exception {
        if (element instanceof WorkformTask) {
            WorkformTask task = (WorkformTask) element;
            // Writes the task's stored formKey back out, so a task read with workformTask is
            // written with the same value.
            writeQualifiedAttribute(ATTRIBUTE_FORM_FORMKEY, task.getFormKey(), xtw);
            BpmnXMLUtil.writeCustomAttributes(task.getAttributes().values(), xtw,
                    defaultElementAttributes, defaultActivityAttributes, defaultUserTaskAttributes);
        } else {
            super.writeAdditionalAttributes(element, xtw);
        }
    }

    @Override
    protected void writeExtensionChildElements(BaseElement element, XMLStreamWriter xtw) throws Exception {
        if (element instanceof WorkformTask) {
            writeAttrs(element, xtw);
        } else {
            super.writeExtensionChildElements(element, xtw);
        }
    }

    protected void writeAttrs(BaseElement element, XMLStreamWriter xtw) throws Exception {
        Map<String, String> attrs = null;
        if (element instanceof WorkformTask) {
            attrs = ((WorkformTask) element).getWorkformAttributes();
        }
        // A null or empty map writes nothing, not even the extension elements start tag; entries
        // come out in HashMap iteration order, not in the order they were read.
        if (attrs != null) {
            for (Map.Entry<String, String> item : attrs.entrySet()) {
                // <bird:wfattr name="" expression="" />
                if (didWriteExtensionStartElement == false) {
                    xtw.writeStartElement(ELEMENT_EXTENSIONS);
                    didWriteExtensionStartElement = true;
                }
                xtw.writeStartElement(NFBIRD_EXTENSIONS_PREFIX, ELEMENT_WORKFORM_ATTR, NFBIRD_EXTENSIONS_NAMESPACE);
                writeDefaultAttribute(ATTRIBUTE_NAME, item.getKey(), xtw);
                writeDefaultAttribute("expression", item.getValue(), xtw);
                xtw.writeEndElement();
            }
        }
    }
}
