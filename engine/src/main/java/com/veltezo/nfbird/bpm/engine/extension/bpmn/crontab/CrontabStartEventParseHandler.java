/*
 * Turns a crontab start event into a start activity. For a start event placed directly on a
 * process definition, it wires a plain none-start behavior and makes the event the initial
 * activity if none is set. It then wraps the first timer definition in a
 * CrontabTimerEventDefinition carrying the event's alone flag. That wrapper is dispatched through
 * the parser's handler registry, so the handler registered for that class creates the timer.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.crontab;

import com.veltezo.nfbird.bpm.model.CrontabStartEvent;

import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.EventDefinition;
import org.activiti.bpmn.model.TimerEventDefinition;
import org.activiti.engine.impl.bpmn.behavior.NoneStartEventActivityBehavior;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractActivityBpmnParseHandler;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.ScopeImpl;

public class CrontabStartEventParseHandler extends AbstractActivityBpmnParseHandler<CrontabStartEvent> {

    @Override
    public Class<? extends BaseElement> getHandledType() {
        return CrontabStartEvent.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, CrontabStartEvent startEvent) {
        ActivityImpl startEventActivity = createActivityOnCurrentScope(bpmnParse, startEvent, "startEvent");
        ScopeImpl scope = bpmnParse.getCurrentScope();
        // In any other scope, such as a subprocess, only the activity is created; no behavior or
        // timer is attached here.
        if (scope instanceof ProcessDefinitionEntity) {
            createProcessDefinitionStartEvent(bpmnParse, startEventActivity, startEvent,
                    (ProcessDefinitionEntity) scope);
        }
    }

    protected void createProcessDefinitionStartEvent(BpmnParse bpmnParse, ActivityImpl startEventActivity,
            CrontabStartEvent startEvent, ProcessDefinitionEntity processDefinition) {
        // wire the start event activity behavior
        startEventActivity.setActivityBehavior(new NoneStartEventActivityBehavior());
        // the start event becomes the initial activity unless one is set, as Activiti's start event
        // handler does
        if (processDefinition.getInitial() == null) {
            processDefinition.setInitial(startEventActivity);
        }
        // An event without definitions gets no timer. A first definition that is not a timer is
        // ignored, as are any further definitions.
        if (startEvent.getEventDefinitions().size() > 0) {
            // only the first event definition is used
            EventDefinition eventDefinition = startEvent.getEventDefinitions().get(0);
            if (eventDefinition instanceof TimerEventDefinition) {
                CrontabTimerEventDefinition crontabTimer = new CrontabTimerEventDefinition((TimerEventDefinition) eventDefinition,
                        startEvent.isAlone());
                bpmnParse.getBpmnParserHandlers().parseElement(bpmnParse, crontabTimer);
            }
        }
    }

}
