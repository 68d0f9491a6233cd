/*
 * Parses each wfattr child of a work-form user task into a name and expression pair stored on the
 * task.
 */
package com.veltezo.nfbird.bpm.converter.child;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.WorkformTask;

import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

public class WorkformAttrParser extends BaseChildElementParser implements ConversionConstants{

    @Override
    public String getElementName() {
        return ELEMENT_WORKFORM_ATTR;
    }

    @Override
    public void parseChildElement(XMLStreamReader xtr, BaseElement parentElement, BpmnModel model) throws Exception {
        // A parent of any other type is skipped without error; a missing name or expression
        // attribute arrives as null, and a repeated name overwrites the earlier expression.
        if (!(parentElement instanceof WorkformTask)) {
            return;
        }
        ((WorkformTask) parentElement).addWorkformAttribute(xtr.getAttributeValue(null, ATTRIBUTE_NAME),
                    xtr.getAttributeValue(null, "expression"));
    }
}
