/*
 * Turns a parsed workform task element into a runtime activity that acts like a user task.
 * executeParse creates the activity, copies its async and exclusive flags, and attaches a behavior
 * built from the element's attribute expressions. It also registers a task definition whose
 * complete listener deletes the task's workform. parseWorkform compiles each attribute string once
 * at parse time, so the behavior only evaluates them for each execution.
 */
package com.veltezo.nfbird.bpm.engine.extension.workform;

import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.HashMap;
import java.util.Map;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.ImplementationType;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.bpmn.parser.BpmnParse;
import org.activiti.engine.impl.bpmn.parser.handler.AbstractActivityBpmnParseHandler;
import org.activiti.engine.impl.el.ExpressionManager;
import org.activiti.engine.impl.form.DefaultTaskFormHandler;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;

/**
 * 业务中心工单解析处理
 */
public class WorkformTaskParseHandler extends AbstractActivityBpmnParseHandler<WorkformTask> {

    @Override
    protected Class<? extends BaseElement> getHandledType() {
        return WorkformTask.class;
    }

    @Override
    protected void executeParse(BpmnParse bpmnParse, WorkformTask workformTask) {
        // The activity is given the type userTask rather than a type of its own.
        ActivityImpl activity = createActivityOnCurrentScope(bpmnParse, workformTask, "userTask");
        activity.setAsync(workformTask.isAsynchronous());
        // The element stores a not-exclusive flag, so it is inverted here.
        activity.setExclusive(!workformTask.isNotExclusive());

        activity.setActivityBehavior(new WorkformTaskActivityBehavior(workformTask, parseWorkform(bpmnParse, workformTask)));
        
        // The task definition is keyed by the element id, the same key the behavior sets on each
        // task it creates.
        parseTaskDefinition(bpmnParse,workformTask,(ProcessDefinitionEntity)bpmnParse.getCurrentScope().getProcessDefinition());
    }

    public TaskDefinition parseTaskDefinition(BpmnParse bpmnParse, WorkformTask workformTask, ProcessDefinitionEntity processDefinition) {
        DefaultTaskFormHandler taskFormHandler=new DefaultTaskFormHandler();
        // The form service reads the task's form data through this handler.
        TaskDefinition taskDefinition=new TaskDefinition(taskFormHandler);
        taskDefinition.setKey(workformTask.getId());
        // A second element with the same id replaces the earlier definition in this map.
        processDefinition.getTaskDefinitions().put(workformTask.getId(),taskDefinition);
        // 设置工单删除监听
        ActivitiListener deleteWorkform=new ActivitiListener();
        deleteWorkform.setEvent("complete");
        deleteWorkform.setImplementation("com.veltezo.nfbird.bpm.engine.extension.workform.DeleteWorkformListener");
        deleteWorkform.setImplementationType(ImplementationType.IMPLEMENTATION_TYPE_CLASS);
        // The listener factory builds a class delegate from the class name, so
        // DeleteWorkformListener is created by reflection. It runs when the task completes and
        // removes that task's workform.
        taskDefinition.addTaskListener("complete",  bpmnParse.getListenerFactory().createClassDelegateTaskListener(deleteWorkform));
        return taskDefinition;
    }
    
    protected Map<String, Expression> parseWorkform(BpmnParse bpmnParse, WorkformTask workformTask) {
        Map<String,Expression> wfAttrExpressionMap=new HashMap<String,Expression>();
        ExpressionManager expressionManager = bpmnParse.getExpressionManager();
        Map<String,String> wfAttrMap=workformTask.getWorkformAttributes();
        for(Map.Entry<String, String> item :wfAttrMap.entrySet()){
            // Values are compiled here, not evaluated: an entry such as amount mapped to
            // ${order.amount} becomes an expression that is resolved later in createAndInsert.
            wfAttrExpressionMap.put(item.getKey(), expressionManager.createExpression(item.getValue()));
        }
        return wfAttrExpressionMap;
    }
}
