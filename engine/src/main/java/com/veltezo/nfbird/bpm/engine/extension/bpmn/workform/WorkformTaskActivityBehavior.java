/*
 * Runs a workform task. On arrival it creates and inserts a task for the execution and names it
 * from the element. It then has the workform manager session build and store a workform for that
 * task. On a signal, the execution leaves the activity.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.bpm.model.WorkformTask;

import java.util.Map;

import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.bpmn.behavior.TaskActivityBehavior;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

/**
 * 业务中心工单Activity 行为
 */
public class WorkformTaskActivityBehavior extends TaskActivityBehavior {

    private static final long serialVersionUID = 1L;

    private WorkformTask workformTask;

    private Map<String, Expression> wfAttrMap;
   
    public WorkformTaskActivityBehavior(WorkformTask workformTask, Map<String, Expression> wfAttrMap) {
        this.workformTask = workformTask;
        this.wfAttrMap = wfAttrMap;
    }

    @Override
    public void execute(ActivityExecution execution) throws Exception {
        // 创建任务
        TaskEntity task = TaskEntity.createAndInsert(execution);
        // The execution must be set before createAndInsert, which evaluates attribute expressions
        // against task.getExecution().
        task.setExecution(execution);

        // 设置任务属性
        task.setTaskDefinitionKey(workformTask.getId());
        task.setName(workformTask.getName());

        // The session must come from a factory registered for AbstractWorkformManager in the
        // engine configuration.
        AbstractWorkformManager workformManager = Context.getCommandContext().getSession(AbstractWorkformManager.class);

        workformManager.createAndInsert(wfAttrMap, task);
    }

    @Override
    public void signal(ActivityExecution execution, String signalName, Object signalData) throws Exception {
        // Every signal moves the execution on, whatever its name or data.
        leave(execution);
    }

}
