/*
 * Turns a parsed WorkformTask element into a runtime userTask activity. executeParse creates the
 * activity and copies its async and exclusive flags. It then attaches a
 * WorkformTaskActivityBehavior that holds the task's workform attributes compiled into
 * expressions. Finally it registers a TaskDefinition under the element id in the current process
 * definition, with a listener that runs when the task completes.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.HashMap;
import java.util.Map;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ImplementationType;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractActivityBpmnParseHandler;
import org.activiti.engine.impl.el.ExpressionManager;
import org.activiti.engine.impl.form.DefaultTaskFormHandler;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;

public class WorkformTaskParseHandler extends AbstractActivityBpmnParseHandler<WorkformTask> {

    @Override
    protected Class<? extends BaseElement> getHandledType() {
        return WorkformTask.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, WorkformTask workformTask) {
        //1. Parse activiti
        ActivityImpl activity = createActivityOnCurrentScope(bpmnParse, workformTask, "userTask");
        activity.setAsync(workformTask.isAsynchronous());
        // The model stores the inverse flag, so notExclusive false makes the activity exclusive.
        activity.setExclusive(!workformTask.isNotExclusive());
        // Calling parseWorkform here compiles the attribute expressions once per parse, and the
        // behaviour then reuses the same expression objects on every execution.
        activity.setActivityBehavior(new WorkformTaskActivityBehavior(workformTask, parseWorkform(bpmnParse, workformTask)));
        
        //2. parse task definition
        parseTaskDefinition(bpmnParse, workformTask, 
                (ProcessDefinitionEntity)bpmnParse.getCurrentScope().getProcessDefinition());
    }
    
    /**
     * Registration uses put keyed by the element id, so a second element with the same id replaces
     * the earlier task definition in the map.
     */
    public TaskDefinition parseTaskDefinition(BpmnParse bpmnParse, WorkformTask workformTask, ProcessDefinitionEntity processDefinition) {
        TaskDefinition taskDefinition = new TaskDefinition(new DefaultTaskFormHandler());
        
        taskDefinition.setKey(workformTask.getId());
        processDefinition.getTaskDefinitions().put(workformTask.getId(), taskDefinition);
        
        // The listener is described only by class name and type, and it becomes a class delegate
        // through the parse's listener factory.
        ActivitiListener deleteWorkform = new ActivitiListener();
        deleteWorkform.setEvent(TaskListener.EVENTNAME_COMPLETE);
        deleteWorkform.setImplementation("com.veltezo.nfbird.bpm.engine.extension.bpmn.workform.DeleteWorkformListener");
        deleteWorkform.setImplementationType(ImplementationType.IMPLEMENTATION_TYPE_CLASS);
        
        taskDefinition.addTaskListener(TaskListener.EVENTNAME_COMPLETE,
            bpmnParse.getListenerFactory().createClassDelegateTaskListener(deleteWorkform));
        
        return taskDefinition;
    }

    /**
     * Each attribute value is compiled with the parse's expression manager and its key is kept
     * as-is. An empty attribute map gives an empty result, and getWorkformAttributes must not
     * return null because the loop dereferences it.
     */
    protected Map<String, Expression> parseWorkform(BpmnParse bpmnParse, WorkformTask workformTask) {
        Map<String, Expression> wfAttrExpressionMap = new HashMap<String, Expression>();
        ExpressionManager expressionManager = bpmnParse.getExpressionManager();
        Map<String, String> wfAttrMap = workformTask.getWorkformAttributes();
        for(Map.Entry<String, String> item : wfAttrMap.entrySet()) {
            wfAttrExpressionMap.put(item.getKey(), expressionManager.createExpression(item.getValue()));
        }
        return wfAttrExpressionMap;
    }
}
