/*
 * Supplies the engine with workform manager sessions. It reports the abstract manager type, so
 * session lookups by AbstractWorkformManager reach it. Each openSession call creates a fresh
 * instance of the configured subclass.
 */
package com.veltezo.nfbird.bpm.engine.extension.workform;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;

/**
 * 生成具体的工单管理对象
 */
public class WorkformManagerFactory implements SessionFactory {
    
    private Class<? extends AbstractWorkformManager> managerImplementation;

    public WorkformManagerFactory(Class<? extends AbstractWorkformManager> managerImplementation) {
      this.managerImplementation = managerImplementation;
    }
      
    @Override
    public Class<?> getSessionType() {
        return AbstractWorkformManager.class;
    }

    
    @Override
    public Session openSession() {
      try {
        // The subclass needs an accessible no-argument constructor; any failure is wrapped in an
        // ActivitiException that names the class.
        return managerImplementation.newInstance();
      } catch (Exception e) {
        throw new ActivitiException("couldn't instantiate " + managerImplementation.getName() + ": " + e.getMessage(), e);
      }
    }
}
