/*
 * Timer event definition that also carries an alone flag and keeps that flag across copies and
 * clones.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import org.activiti.bpmn.model.TimerEventDefinition;

public class CrontabTimerEventDefinition extends TimerEventDefinition{

    private Boolean alone;
    
    public CrontabTimerEventDefinition() {

    }
    
    public CrontabTimerEventDefinition(TimerEventDefinition timerEventDefinition,Boolean alone) {
       super.setValues(timerEventDefinition);
       setAlone(alone);
    }
    
    public Boolean isAlone() {
        return alone;
    }

    public void setAlone(Boolean alone) {
        this.alone = alone;
    }
    
    public CrontabTimerEventDefinition copyDefinition() {
        CrontabTimerEventDefinition clone = new CrontabTimerEventDefinition();
        clone.setValues(this);
        return clone;
    }

    /**
     * This overloads rather than overrides the base setValues. A call through a
     * TimerEventDefinition-typed reference therefore copies the timer fields but not alone.
     */
    public void setValues(CrontabTimerEventDefinition otherDefinition) {
        super.setValues(otherDefinition);
        setAlone(otherDefinition.isAlone());
    }
    
    @Override
    public TimerEventDefinition clone() {
        return copyDefinition();
    }
    
}
