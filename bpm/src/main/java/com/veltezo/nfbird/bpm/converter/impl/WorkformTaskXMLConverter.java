/*
 * Parses and writes user tasks that carry the work-form formKey as WorkformTask objects. Parsing
 * hands child elements to the base parser loop, with an extra parser for the work-form attribute
 * element. Writing emits the formKey attribute and one namespaced element per work-form attribute
 * inside extensionElements.
 */
package com.veltezo.nfbird.bpm.converter.impl;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.converter.AbstractFormKeyXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.child.WorkformAttrParser;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.converter.util.BpmnXMLUtil;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 注册到流程用户任务
 */
public class WorkformTaskXMLConverter extends AbstractFormKeyXMLConverter<WorkformTask> implements ConversionConstants {

    /**
     * Child-element parsers keyed by element name, passed to parseChildElements as additional
     * parsers.
     */
    protected Map<String,BaseChildElementParser> childParserMap = new HashMap<String,BaseChildElementParser>();
    
    public WorkformTaskXMLConverter(){//注册工单属性解析
        WorkformAttrParser attrParser = new WorkformAttrParser();
        // Keyed by the parser's own element name so parseChildElements can match it when that
        // element appears.
        childParserMap.put(attrParser.getElementName(), attrParser);
    }
    
    @Override
    public Class<WorkformTask> getBpmnModelType() {
        return WorkformTask.class;
    }

    @Override
    public WorkformTask convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
        WorkformTask userTask = new WorkformTask();
        BpmnXMLUtil.addXMLLocation(userTask, xtr);
        parseChildElements(ELEMENT_TASK_USER, userTask, childParserMap, model, xtr);
        return userTask;
    }

    protected boolean writeAttrs(BaseElement element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception{
        Map<String,String> attrs = null;
        // Any other element type leaves attrs null, so nothing is written and the flag is returned
        // unchanged.
        if(element instanceof WorkformTask){
            attrs = ((WorkformTask)element).getWorkformAttributes();
        }
        if(attrs!=null){
            for (Map.Entry<String,String> item : attrs.entrySet()) {
                // Opens extensionElements once, before the first attribute, and only if no earlier
                // writer has. For example, with two attributes and the flag false, one start tag
                // and two child elements are written and true is returned.
                if (didWriteExtensionStartElement == false) {
                    xtw.writeStartElement(ELEMENT_EXTENSIONS);
                    didWriteExtensionStartElement = true;
                }
                // Each map entry becomes one element holding the key as name and the value as
                // expression, in the map's iteration order.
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
        // Writes the element's stored formKey, so a reparse routes the task back here only if that
        // key equals getFormKey.
        writeQualifiedAttribute(ATTRIBUTE_FORM_FORMKEY, element.getFormKey(), xtw);
    }

    /**
     * Writes no child elements outside extensionElements.
     */
    @Override
    public void exportAdditionalChildElements(WorkformTask element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        
    }

    @Override
    public boolean exportExtensionChildElements(WorkformTask element, boolean didWriteExtensionStartElement,
            XMLStreamWriter xtw) throws Exception {
        // 返回是否已写出extensionElements开始标签，以便调用方关闭
        return writeAttrs(element,didWriteExtensionStartElement,xtw);
    }

    @Override
    public String getFormKey() {
        return WorkformTask.ATTRIBUTE_FORMKEY_WORKFORMTASK;
    }

    
}
