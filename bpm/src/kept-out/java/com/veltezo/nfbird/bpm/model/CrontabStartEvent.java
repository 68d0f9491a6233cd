/*
 * Start event model element that carries an optional alone flag and reports the fixed form key
 * crontabStart; cloning copies the base event values and then the flag through setValues.
 */
package com.veltezo.nfbird.bpm.model;

import org.activiti.bpmn.model.Event;

public class CrontabStartEvent extends Event implements FormKey {

    public static final String ATTRIBUTE_FORMKEY_CRONTABSTART = "crontabStart";
    /**
     * Boxed, so it stays null until set and isAlone may return null.
     */
    private Boolean alone;

    public Boolean isAlone() {
        return alone;
    }

    public void setAlone(Boolean single) {
        alone = single;
    }

    public CrontabStartEvent clone() {
        CrontabStartEvent clone = new CrontabStartEvent();
        clone.setValues(this);
        return clone;
    }

    public void setValues(CrontabStartEvent otherEvent) {
        super.setValues(otherEvent);
        alone = otherEvent.isAlone();
    }

    public String getFormKey() {
        return ATTRIBUTE_FORMKEY_CRONTABSTART;
    }
}
