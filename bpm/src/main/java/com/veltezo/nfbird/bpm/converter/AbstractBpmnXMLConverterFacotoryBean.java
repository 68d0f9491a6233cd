/*
 * Routes the conversion of one BPMN XML element either to a default converter or to a converter
 * chosen by formKey. On reading, the formKey attribute in the Activiti extensions namespace
 * selects a converter from the map. If the key is absent or unregistered, the default converter is
 * used. On writing, an element that implements FormKey is routed by its own key in the same way.
 * Subclasses supply the element name and register their converters in the constructor, before the
 * instance reaches FactoryBeanBpmnXMLConverter.addConverter. That method reads
 * getFormKeyXMLConverters only once.
 */
package com.veltezo.nfbird.bpm.converter;

import com.veltezo.nfbird.bpm.contants.ConversionConstants;
import com.veltezo.nfbird.bpm.model.FormKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.BaseBpmnXMLConverter;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 抽象转换工厂接口且实现;基本上子类继承只需要这几步
 * {@link #getXMLElementName()}返回当前所处理的元素名称；如"userTask"
 * 在构造时添加转换器{@link #addFormKeyXMLConverter(FormKeyXMLConverter)}，增加自定义的{@link FormKeyXMLConverter}用来支持自定义的formKey
 * 调用时转换器时使用{@link FactoryBeanBpmnXMLConverter#addConverter(AbstractBpmnXMLConverterFacotoryBean)}
 */
public abstract class AbstractBpmnXMLConverterFacotoryBean extends BaseBpmnXMLConverter implements ConversionConstants {
    
    /**
     * Keyed by each converter's getFormKey; a second converter with the same key replaces the
     * first.
     */
    private Map<String, FormKeyXMLConverter> formKeyXMLConverterMap = new HashMap<String, FormKeyXMLConverter>();
    /**
     * Used whenever no registered formKey matches. It also supplies getBpmnElementType, so a null
     * default fails there with a NullPointerException.
     */
    private FormKeyXMLConverter defaultFormKeyXMLConverter;
    
    public AbstractBpmnXMLConverterFacotoryBean(FormKeyXMLConverter defaultFormKeyXMLConverter) {
        this.defaultFormKeyXMLConverter = defaultFormKeyXMLConverter;
    }
    
    public void addFormKeyXMLConverter(FormKeyXMLConverter converter) {
        formKeyXMLConverterMap.put(converter.getFormKey(), converter);
    }
    
    protected FormKeyXMLConverter getConverter(String formKey) {
        // A missing attribute gives a null formKey, which falls through to the default unless a
        // converter was registered under a null key.
        if (formKeyXMLConverterMap.containsKey(formKey)) {
            return formKeyXMLConverterMap.get(formKey);
        }
        return defaultFormKeyXMLConverter;
    }
    
    /**
     * Registered converters come first and the default comes last; addConverter maps the model
     * type of every converter in this list to this factory.
     */
    public Collection<FormKeyXMLConverter> getFormKeyXMLConverters() {
        List<FormKeyXMLConverter> converters = new ArrayList<FormKeyXMLConverter>();
        converters.addAll(formKeyXMLConverterMap.values());
        converters.add(defaultFormKeyXMLConverter);
        return converters;
    }
    
    public abstract String getXMLElementName();
    
    @Override
    protected BaseElement convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
        // For example, a userTask whose formKey equals WorkformTaskXMLConverter.getFormKey goes to
        // that converter, and any other value goes to the wrapped Activiti converter.
        String formKey = xtr.getAttributeValue(ACTIVITI_EXTENSIONS_NAMESPACE, ATTRIBUTE_FORM_FORMKEY);
        return getConverter(formKey).convertXMLToElement(xtr, model);
    }
    
    protected FormKeyXMLConverter getConverter(BaseElement element) {
        // Elements that do not implement FormKey, or whose key is unregistered, are written by the
        // default converter.
        if (element instanceof FormKey && formKeyXMLConverterMap.containsKey(((FormKey) element).getFormKey())) {
            return formKeyXMLConverterMap.get(((FormKey) element).getFormKey());
        }
        return defaultFormKeyXMLConverter;
    }
    
    @Override
    protected void writeAdditionalAttributes(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        getConverter(element).exportAdditionalAttributes(element, model, xtw);
    }
    
    @Override
    protected boolean writeExtensionChildElements(BaseElement element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception {
        return getConverter(element).exportExtensionChildElements(element, didWriteExtensionStartElement, xtw);
    }
    
    @Override
    protected void writeAdditionalChildElements(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        getConverter(element).exportAdditionalChildElements(element, model, xtw);
    }
    
    @Override
    protected Class<? extends BaseElement> getBpmnElementType() {
        // The default converter is usually an adapt wrapper, which looks up this type reflectively
        // and returns null if that lookup fails.
        return defaultFormKeyXMLConverter.getBpmnModelType();
    }
}
