/*
 * Contract for converting one BPMN element type tied to a formKey: parse it from XML, then write
 * its attributes, its extension children and its other children. T fixes which model class every
 * export method receives.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.FormKey;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.constants.BpmnXMLConstants;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 处理带formKey的元素的转换器
 */
public interface FormKeyXMLConverter<T extends BaseElement> extends FormKey, BpmnXMLConstants , ConversionConstants{
    
    /**
     * FactoryBeanBpmnXMLConverter uses this class as the key under which the owning factory writes
     * elements of this type.
     */
    Class<T> getBpmnModelType();
    
    /**
     * 返回当前转换器对应bpmn模型对象
     */
    T convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception;
    
    /**
     * 导出额外的属性
     */
    void exportAdditionalAttributes(T element, BpmnModel model, XMLStreamWriter xtw) throws Exception;

    /**
     * 导出子元素
     */
    boolean exportExtensionChildElements(T element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception;

    /**
     * 导出额外的子元素
     */
    void exportAdditionalChildElements(T element, BpmnModel model, XMLStreamWriter xtw) throws Exception;
}
