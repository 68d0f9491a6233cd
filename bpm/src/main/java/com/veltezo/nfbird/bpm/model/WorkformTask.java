/*
 * Model for a work-form user task whose formKey is fixed to workformTask and which keeps a map
 * from attribute name to expression that is copied, not shared, when the task is cloned.
 */
package com.veltezo.nfbird.bpm.model;

import java.util.HashMap;
import java.util.Map;

import org.activiti.bpmn.model.Task;

public class WorkformTask extends Task implements FormKey {

    public static final String ATTRIBUTE_FORMKEY_WORKFORMTASK = "workformTask";
    protected Map<String, String> workformAttributes = new HashMap<String, String>();

    /**
     * Always returns the constant, so there is no formKey to set or copy.
     */
    public String getFormKey() {
        return ATTRIBUTE_FORMKEY_WORKFORMTASK;
    }

    public Map<String, String> getWorkformAttributes() {
        return workformAttributes;
    }

    public void setWorkformAttributes(Map<String, String> workformAttributes) {
        this.workformAttributes = workformAttributes;
    }

    public void addWorkformAttribute(String name, String expression) {
        if (workformAttributes == null) {
            workformAttributes = new HashMap<String, String>();
        }
        workformAttributes.put(name, expression);
    }

    public WorkformTask clone() {
        WorkformTask clone = new WorkformTask();
        clone.setValues(this);
        return clone;
    }

    public void setValues(WorkformTask otherElement) {
        super.setValues(otherElement);
        // A fresh map keeps the clone and its source independent; a null or empty source map
        // leaves this task with an empty one.
        workformAttributes = new HashMap<String, String>();
        if (otherElement.getWorkformAttributes() != null && otherElement.getWorkformAttributes().size() > 0) {
            for (Map.Entry<String, String> entry : otherElement.getWorkformAttributes().entrySet()) {
                workformAttributes.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
