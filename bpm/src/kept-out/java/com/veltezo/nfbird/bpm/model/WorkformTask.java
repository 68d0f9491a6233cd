/*
 * Model for a user task backed by a work form, holding its formKey and a map from attribute name
 * to expression; clone and setValues copy both, so copies do not share the map.
 */
package com.veltezo.nfbird.bpm.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.Task;

public class WorkformTask extends Task {

    protected String formKey;
    protected Map<String, String> workformAttributes = new HashMap<String, String>();
    protected List<ActivitiListener> taskListeners = new ArrayList<ActivitiListener>();

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public Map<String, String> getWorkformAttributes() {
        return workformAttributes;
    }

    public void setWorkformAttributes(Map<String, String> workformAttributes) {
        this.workformAttributes = workformAttributes;
    }

    /**
     * Recreates the map if it was set to null; a repeated name replaces the earlier expression.
     */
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
        setFormKey(otherElement.getFormKey());
        // A new map is built instead of reusing the source's, so later changes to one task's
        // attributes do not show in the other; a null or empty source leaves an empty map.
        workformAttributes = new HashMap<String, String>();
        if (otherElement.getWorkformAttributes() != null && otherElement.getWorkformAttributes().size() > 0) {
            for (Map.Entry<String, String> entry : otherElement.getWorkformAttributes().entrySet()) {
                workformAttributes.put(entry.getKey(), entry.getValue());
            }
        }
    }

}
