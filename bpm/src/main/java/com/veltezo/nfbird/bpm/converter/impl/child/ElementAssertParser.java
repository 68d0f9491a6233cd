/*
 * Reads an assert child element, whose name comes from ELEMENT_ASSERT, and appends an AssertEvent
 * built from its event and expression attributes to the enclosing AssertReceiveTask.
 */
package com.veltezo.nfbird.bpm.converter.impl.child;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.AssertReceiveTask;

import javax.xml.stream.XMLStreamReader;

import org.activiti.bpmn.converter.child.BaseChildElementParser;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

public class ElementAssertParser extends BaseChildElementParser implements ConversionConstants {

    public String getElementName() {
        return ELEMENT_ASSERT;
    }

    public void parseChildElement(XMLStreamReader xtr, BaseElement parentElement, BpmnModel model) throws Exception {
        // Under any other parent the element is dropped without error.
        if (!(parentElement instanceof AssertReceiveTask)) {
            return;
        }

        // Each element yields a new event appended in document order; repeated event names are all
        // kept, but getExpression returns only the first one's expression.
        AssertReceiveTask.AssertEvent assertEvent = new AssertReceiveTask.AssertEvent();
        assertEvent.setEvent(xtr.getAttributeValue(null, "event"));
        assertEvent.setExpression(xtr.getAttributeValue(null, "expression"));

        ((AssertReceiveTask) parentElement).addAssertEvent(assertEvent);
    }
}
