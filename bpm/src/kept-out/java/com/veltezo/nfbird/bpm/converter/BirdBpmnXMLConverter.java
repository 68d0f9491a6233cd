/*
 * Extends the Activiti BPMN converter so that, once this class is loaded, userTask elements are
 * handled by WorkformTaskXMLConverter in both directions.
 */
package com.veltezo.nfbird.bpm.converter;

import org.activiti.bpmn.converter.BpmnXMLConverter;

public class BirdBpmnXMLConverter extends BpmnXMLConverter {

    static {
        // usertask是任务节点 ，添加节点配置
        addConverter(WorkformTaskXMLConverter.getXMLType(), WorkformTaskXMLConverter.getBpmnElementType(), WorkformTaskXMLConverter.class);
    }
}
