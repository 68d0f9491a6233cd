/*
 * Command-context session that builds a workform for a task and stores it, leaving storage and
 * deletion to subclasses.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.utils.ReflectUtils;

import java.util.Date;
import java.util.Map;

import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.springframework.util.Assert;

public abstract class AbstractWorkformManager implements Session{

    private Class<? extends Workform> workformClass;
    
    public AbstractWorkformManager(Class<? extends Workform> workformClass) {
        this.workformClass = workformClass;
    }
    
    public void createAndInsert(Map<String, Expression> wfAttrMap,TaskEntity task) throws Exception{
        // The workform class needs an accessible no-argument constructor. The defaults set next
        // are applied before the attribute values.
        Workform workform = workformClass.newInstance();
        workform.setAddTime(new Date());
        workform.setTaskId(task.getId());
        workform.setName(task.getName());
        for (Map.Entry <String, Expression>item: wfAttrMap.entrySet()) { 
            // Each expression is evaluated against the task's execution, and the result is passed
            // with the attribute name to ReflectUtils.invokeSetterMethod.
            ReflectUtils.invokeSetterMethod(workform, item.getKey(), item.getValue().getValue(task.getExecution()));
        }
        validateProperties(workform);
        insert(workform);
    }
    
    protected void validateProperties(Workform workform){
        // Spring's Assert.notNull throws IllegalArgumentException, so a workform without a task id
        // or url never reaches insert.
        Assert.notNull(workform.getTaskId());
        Assert.notNull(workform.getUrl());
    }
    
    protected abstract void insert(Workform workform);
    
    public abstract void delete(String taskId);

    @Override
    public void flush() {
        
    }

    @Override
    public void close() {
        
    }

}
