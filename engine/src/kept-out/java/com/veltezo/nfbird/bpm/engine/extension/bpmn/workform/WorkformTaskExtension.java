/*
 * Plugs a workform task element into the engine. On registration it adds the parse handler for the
 * element, a session factory that creates the configured manager class, and an XML converter added
 * through BpmnXMLConverter's static addConverter.
 */
package com.veltezo.nfbird.bpm.engine.extension.bpmn.workform;

import com.veltezo.nfbird.bpm.converter.impl.WorkformTaskXMLConverter;
import com.veltezo.nfbird.bpm.engine.framework.AbstractBpmnExtension;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.engine.ActivitiException;

@SuppressWarnings("deprecation")
public class WorkformTaskExtension extends AbstractBpmnExtension{
    
    private Class<? extends AbstractWorkformManager> workformManagerClass;
    
    public void setWorkformManagerClass(Class<? extends AbstractWorkformManager> workformManagerClass) {
        this.workformManagerClass = workformManagerClass;
    }

    @Override
    public void registerElement() {
        
        // The manager class must be set before the engine calls registerElement, or initialization
        // fails here.
        if(workformManagerClass == null){
            throw new ActivitiException("class extends AbstractWorkformManager undefined!");
        }
        
        addBpmnParseHandler(new WorkformTaskParseHandler());
        
        addSessionFactory(new WorkformManagerFactory(workformManagerClass));
        
        BpmnXMLConverter.addConverter(new WorkformTaskXMLConverter());
    }

}
