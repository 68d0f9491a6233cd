/*
 * Registers the workform task with the engine. A manager class must be set beforehand.
 * registerElement adds the workform parse handler, a session factory built from that manager
 * class, and a user task XML converter factory.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.bpm.converter.BirdBpmnXMLConverter;
import com.veltezo.nfbird.bpm.converter.impl.UserTaskXMLConverterFactoryBean;
import com.veltezo.nfbird.bpm.engine.framework.AbstractBpmnExtension;

import org.activiti.engine.ActivitiException;

public class WorkformTaskExtension extends AbstractBpmnExtension {
    
    /** 工单处理 */
    private Class<? extends AbstractWorkformManager> workformManagerClass;

    public void setWorkformManagerClass(Class<? extends AbstractWorkformManager> workformManagerClass) {
        this.workformManagerClass = workformManagerClass;
    }

    @Override
    public void registerElement() {
        // The check runs before anything is registered, so a missing manager class fails without
        // leaving a handler or session factory half added.
        if(workformManagerClass == null) {
            throw new ActivitiException("class extends AbstractWorkformManager undefined!");
        }
        /** 注册Bpmn解析 */
        this.addBpmnParseHandler(new WorkformTaskParseHandler());
        
        /** 注册Bpmn数据管理 */
        this.addSessionFactory(new WorkformManagerFactory(workformManagerClass));

        /** 注册Bpmn XMLConverter */
        BirdBpmnXMLConverter.addConverter(new UserTaskXMLConverterFactoryBean());
    }

}
