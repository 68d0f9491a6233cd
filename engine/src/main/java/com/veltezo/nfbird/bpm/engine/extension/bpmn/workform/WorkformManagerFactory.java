/*
 * Session factory registered under the AbstractWorkformManager type, so getSession with that class
 * in a command context gets a new instance of the configured subclass.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;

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
        try{
            // The subclass needs an accessible no-argument constructor. Any failure is rethrown as
            // an ActivitiException naming the class.
            return this.managerImplementation.newInstance();
        } catch (Exception e) {
            throw new ActivitiException("couldn't instantiate " + this.managerImplementation.getName() + ": " + e.getMessage(), e);
        }
    }

}
