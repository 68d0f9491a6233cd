/*
 * Builds a workform record for a task and hands it to a subclass to store, and is looked up as an
 * engine session by its abstract type. createAndInsert makes a new instance of the configured
 * workform class and stamps it with the engine clock time and the task's id and name. It then
 * passes each attribute expression, evaluated against the task's execution, to a setter through
 * reflection, checks the result and calls insert. Deleting a task's workform is left to
 * subclasses.
 */
package com.veltezo.nfbird.bpm.engine.extension.workform;

import com.veltezo.nfbird.bpm.utils.ReflectUtils;

import java.util.Map;

import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.util.ClockUtil;
import org.springframework.util.Assert;

/**
 * 工单管理抽象类定义
 */
public abstract class AbstractWorkformManager implements Session {
    
    /**
     * createAndInsert calls newInstance on this class, so it needs an accessible no-argument
     * constructor.
     */
    private Class<? extends Workform> workformClass;

    public AbstractWorkformManager(Class<? extends Workform> workformClass) {
        this.workformClass = workformClass;
    }
    
    public void createAndInsert(Map<String, Expression> wfAttrMap, TaskEntity task) throws Exception {
        Workform workform = workformClass.newInstance();
        workform.setAddTime(ClockUtil.getCurrentTime());
        workform.setTaskId(task.getId());
        workform.setName(task.getName());
        
        for (Map.Entry<String, Expression> item : wfAttrMap.entrySet()) {
            ReflectUtils.invokeSetterMethod(workform, item.getKey(), item.getValue().getValue(task.getExecution()));
        }
        
        // Validation runs after the attributes are applied, so the url must be set by an attribute
        // expression or by the workform class itself. If taskId or url is null, Spring's Assert
        // throws IllegalArgumentException and nothing is inserted.
        validateProperties(workform);
        
        insert(workform);
    }
    
    protected void validateProperties(Workform workform) {
        Assert.notNull(workform.getTaskId());
        Assert.notNull(workform.getUrl());
    }
    
    protected abstract void insert(Workform workform);
    
    public abstract void delete(String taskId);

    /**
     * Both session hooks do nothing; storing happens inside insert and delete.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

}
