/*
 * Reads a wfattr child element of a BPMN task and stores its name and expression attributes on the
 * enclosing WorkformTask, for the Activiti XML converter to call by element name.
 */
package com.veltezo.nfbird.bpm.converter.impl.child;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 工单属性
 */
public class ElementWorkformAttrParser extends BaseChildElementParser implements ConversionConstants {

    public String getElementName() {
        return "wfattr";
    }

    public void parseChildElement(XMLStreamReader xtr, BaseElement parentElement, BpmnModel model) throws Exception {
        // Under any other parent the element is skipped, so it has no effect outside a
        // WorkformTask.
        if (!(parentElement instanceof WorkformTask)) {
            return;
        }

        ((WorkformTask) parentElement)
            .addWorkformAttribute(xtr.getAttributeValue(null, "name"), xtr.getAttributeValue(null, "expression"));
    }
}
