/*
 * Registers a factory in BpmnXMLConverter's static converter maps, so it affects every converter
 * instance.
 */
package com.veltezo.nfbird.bpm.converter;

import org.activiti.bpmn.converter.BpmnXMLConverter;

/**
 * 通过这个工厂来整体替换{@link BpmnXMLConverter}中的逻辑<br>
 * 通过{@link #addConverter(AbstractBpmnXMLConverterFacotoryBean)}加入模型转换工厂
 */
public class FactoryBeanBpmnXMLConverter extends  BpmnXMLConverter{
    
    /**
     * 注册模型转换工厂
     */
    public static void addConverter(AbstractBpmnXMLConverterFacotoryBean factoryBean){
        // Replaces any parser already registered for this element name.
        convertersToBpmnMap.put(factoryBean.getXMLElementName(), factoryBean);
        for (FormKeyXMLConverter converter : factoryBean.getFormKeyXMLConverters()) {
            // Each model type, including the default's, maps back to this factory for writing.
            convertersToXMLMap.put(converter.getBpmnModelType(), factoryBean);
        }
    }
}
