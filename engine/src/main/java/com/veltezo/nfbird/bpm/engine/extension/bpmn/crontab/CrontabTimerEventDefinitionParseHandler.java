/*
 * Turns a parsed crontab start event into a timer start: the current activity is typed as a start
 * timer, a timer declaration is built with a job handler picked by the alone flag, keyed by the
 * process definition key, and appended to the definition's start-timer list.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.TimerEventDefinition;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.TimerEventDefinitionParseHandler;
import org.activiti.engine.impl.jobexecutor.TimerDeclarationImpl;
import org.activiti.engine.impl.jobexecutor.TimerStartEventJobHandler;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * Declares the start timer of a crontab start event as Activiti does for a timer start event; an
 * alone timer fires through CrontabStartEventJobHandler.
 */
public class CrontabTimerEventDefinitionParseHandler extends TimerEventDefinitionParseHandler {

    @Override
    public Class<? extends BaseElement> getHandledType() {
        return CrontabTimerEventDefinition.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeParse(BpmnParse bpmnParse, TimerEventDefinition timerEventDefinition) {
        CrontabTimerEventDefinition crontabTimer = (CrontabTimerEventDefinition) timerEventDefinition;
        ActivityImpl timerActivity = bpmnParse.getCurrentActivity();
        ProcessDefinitionEntity processDefinition = bpmnParse.getCurrentProcessDefinition();

        timerActivity.setProperty("type", "startTimerEvent");
        // Boolean.TRUE.equals treats a null alone flag as false, so only an explicit true selects
        // CrontabStartEventJobHandler.
        String jobHandlerType = Boolean.TRUE.equals(crontabTimer.isAlone()) ? CrontabStartEventJobHandler.TYPE
            : TimerStartEventJobHandler.TYPE;
        TimerDeclarationImpl timerDeclaration = createTimer(bpmnParse, crontabTimer, timerActivity, jobHandlerType);
        // The job handler reads this key to know which definition to start; tests also find a
        // definition's timer by it.
        timerDeclaration.setJobHandlerConfiguration(processDefinition.getKey());

        List<TimerDeclarationImpl> timerDeclarations = (List<TimerDeclarationImpl>) processDefinition
            .getProperty(PROPERTYNAME_START_TIMER);
        // The list is created on first use and then reused, so several start timers of one
        // definition accumulate instead of replacing each other.
        if (timerDeclarations == null) {
            timerDeclarations = new ArrayList<TimerDeclarationImpl>();
            processDefinition.setProperty(PROPERTYNAME_START_TIMER, timerDeclarations);
        }
        timerDeclarations.add(timerDeclaration);
    }
}
