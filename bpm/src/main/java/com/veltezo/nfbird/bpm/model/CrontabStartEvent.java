/*
 * Models a start event that carries an extra alone flag and a fixed form key. Copying builds a new
 * instance, then setValues copies the inherited Event values and the flag.
 */
package com.veltezo.nfbird.bpm.model;

import org.activiti.bpmn.model.Event;
import org.activiti.bpmn.model.FlowElement;

public class CrontabStartEvent extends Event implements FormKey {

	/**
	 * 定时任务参数
	 */
    public static final String ATTRIBUTE_FORM_FORMKEY_CRONTABSTART = "crontabStart";

    /**
     * This is a boxed Boolean, so it stays null until it is set, and a copy keeps that null.
     */
    private Boolean alone;  // 是否单节点

    public Boolean isAlone() {
        return alone;
    }

    public void setAlone(Boolean single) {
        this.alone = single;
    }

    public CrontabStartEvent copy() {
        CrontabStartEvent clone = new CrontabStartEvent();
        clone.setValues(this);
        return clone;
    }

    public void setValues(CrontabStartEvent otherEvent) {
        super.setValues(otherEvent);
        setAlone(otherEvent.isAlone());
    }

	@Override
	public String getFormKey() {
		// Every instance returns the same constant, whatever its own values.
		return CrontabStartEvent.ATTRIBUTE_FORM_FORMKEY_CRONTABSTART;
	}

    @Override
    public FlowElement clone() {
        return copy();
    }


}
