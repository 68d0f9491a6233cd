/*
 * Reads a workform-attribute child element of a BPMN node and records its name and expression on
 * the enclosing WorkformTask. Under any other node type the element is skipped without error.
 */
package com.veltezo.nfbird.bpm.converter.impl.child;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * @ClassName: WorkformAttrParser
 * @Description:  解析节点中单据属性元素
 */
public class WorkformAttrParser extends BaseChildElementParser implements ConversionConstants {

    public String getElementName() {
        return ELEMENT_WORKFORM_ATTR;
    }

    public void parseChildElement(XMLStreamReader xtr, BaseElement parentElement, BpmnModel model) throws Exception {
        if (parentElement instanceof WorkformTask) {
            WorkformTask workformTask = (WorkformTask) parentElement;
            // Both attributes are read without a namespace. A missing attribute comes back as null
            // and is passed on as is.
            workformTask.addWorkformAttribute(xtr.getAttributeValue(null, ATTRIBUTE_NAME),xtr.getAttributeValue(null, "expression"));
        } else {
            return;
        }
    }

}
