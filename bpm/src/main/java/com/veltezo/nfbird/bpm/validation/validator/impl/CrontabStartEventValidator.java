/*
 * Called by Activiti's ProcessLevelValidator with one process at a time, it collects the
 * CrontabStartEvent elements of that process and adds an error to the shared list for each one
 * whose definitions are empty or do not start with a timer. Errors are recorded, not thrown, so
 * the remaining events are still checked.
 */
package com.veltezo.nfbird.bpm.validation.validator.impl;

import com.veltezo.nfbird.bpm.model.CrontabStartEvent;

import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.TimerEventDefinition;
import org.activiti.validation.ValidationError;
import org.activiti.validation.validator.ProcessLevelValidator;

/**
 * A crontab start event is started by its timer, so it must carry a timer event definition.
 */
public class CrontabStartEventValidator extends ProcessLevelValidator {

    /**
     * Key passed to addError, by which this failure can be picked out among validation errors.
     */
    public static final String CRONTAB_START_EVENT_NO_TIMER = "activiti-crontab-start-event-no-timer";

    @Override
    protected void executeValidation(BpmnModel bpmnModel, Process process, List<ValidationError> errors) {
        for (CrontabStartEvent startEvent : process.findFlowElementsOfType(CrontabStartEvent.class)) {
            // Only the first definition is tested, so a timer followed by other definitions
            // passes; the empty check comes first so get(0) cannot throw.
            if (startEvent.getEventDefinitions().isEmpty()
                || !(startEvent.getEventDefinitions().get(0) instanceof TimerEventDefinition)) {
                addError(errors, CRONTAB_START_EVENT_NO_TIMER, process, startEvent,
                    "crontab start event needs a timer event definition");
            }
        }
    }
}
