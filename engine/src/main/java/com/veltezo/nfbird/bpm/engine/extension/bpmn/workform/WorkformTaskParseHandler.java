/*
 * Parses a workform task into an activity of the user-task type. executeParse sets the async and
 * exclusive flags, attaches a WorkformTaskActivityBehavior built from the element and its compiled
 * attribute expressions, and registers a task definition on the enclosing process definition. That
 * task definition carries a listener on the complete event which runs DeleteWorkformListener, so
 * completing the task deletes its workform through the workform manager session.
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

public class WorkformTaskParseHandler extends AbstractActivityBpmnParseHandler<WorkformTask>{

    @Override
    protected Class<? extends BaseElement> getHandledType() {
        return WorkformTask.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, WorkformTask workformTask) {
        ActivityImpl activity = createActivityOnCurrentScope(bpmnParse, workformTask, "userTask");
        activity.setAsync(workformTask.isAsynchronous());
        // The model stores the inverse flag, so a task not marked notExclusive is exclusive.
        activity.setExclusive(!workformTask.isNotExclusive());
        activity.setActivityBehavior(new WorkformTaskActivityBehavior(workformTask, parseWorkform(bpmnParse, workformTask)));
        // The enclosing scope's process definition is cast to ProcessDefinitionEntity, where the
        // task definitions map lives.
        parseTaskDefinition(bpmnParse, workformTask, (ProcessDefinitionEntity) bpmnParse.getCurrentScope().getProcessDefinition());
    }
    
    
    public TaskDefinition parseTaskDefinition(BpmnParse bpmnParse, WorkformTask workformTask,ProcessDefinitionEntity processDefinition){
        DefaultTaskFormHandler taskFormHandler = new DefaultTaskFormHandler();
        
        TaskDefinition taskDefinition = new TaskDefinition(taskFormHandler);
        taskDefinition.setKey(workformTask.getId());
        // Keyed by element id, so a second entry with the same id replaces the first.
        processDefinition.getTaskDefinitions().put(workformTask.getId(), taskDefinition);
        
        ActivitiListener deleteWorkform = new ActivitiListener();
        deleteWorkform.setEvent(TaskListener.EVENTNAME_COMPLETE);
        // The listener is named by its fully qualified class name and created as a class delegate
        // by the parse's listener factory.
        deleteWorkform.setImplementation("com.veltezo.nfbird.bpm.engine.extension.bpmn.workform.DeleteWorkformListener");
        deleteWorkform.setImplementationType(ImplementationType.IMPLEMENTATION_TYPE_CLASS);
        
        taskDefinition.addTaskListener(TaskListener.EVENTNAME_COMPLETE, 
                bpmnParse.getListenerFactory().createClassDelegateTaskListener(deleteWorkform));
        
        return taskDefinition;
    }
    
    protected Map<String, Expression> parseWorkform(BpmnParse bpmnParse, WorkformTask workformTask) {
        Map<String, Expression> wfAttrExpressionMap = new HashMap<String, Expression>();
        ExpressionManager expressionManager = bpmnParse.getExpressionManager();
        
        Map<String,String> wfAttrMap = workformTask.getWorkformAttributes();
        
        // Each attribute value is compiled once at parse time, and an element with no attributes
        // yields an empty map.
        for (Map.Entry<String,String>item: wfAttrMap.entrySet()) {  
            wfAttrExpressionMap.put(item.getKey(), expressionManager.createExpression(item.getValue()));
        }
        
        return wfAttrExpressionMap;
    }

}
