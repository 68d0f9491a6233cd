/*
 * Lets a converter be picked by a custom form key, so one BPMN element name can map to several
 * model classes, each with its own converter. Subclasses implement the FormKeyXMLConverter export
 * and parse methods. The inherited BaseBpmnXMLConverter hooks overridden here are sealed as final
 * and throw UnsupportedOperationException, so an instance cannot be driven through the stock
 * converter path. The static adapt method goes the other way: it wraps an existing
 * BaseBpmnXMLConverter as a FormKeyXMLConverter.
 */
package com.veltezo.nfbird.bpm.converter;

import java.lang.reflect.Method;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.BaseBpmnXMLConverter;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 使用自定义的formKey方式用于区分类对象的转换
 */
public abstract class AbstractFormKeyXMLConverter<T extends BaseElement> extends BaseBpmnXMLConverter implements
                                                                                                     FormKeyXMLConverter<T> {

    /**
     * default data is empty
     */
    @Override
    public boolean exportExtensionChildElements(T element, boolean didWriteExtensionStartElement,
                                                XMLStreamWriter xtw) throws Exception {
        // The default writes nothing and hands the flag back unchanged, so whether an
        // extensionElements start tag is already open stays as the caller left it. Subclasses
        // override this to add children.
        return didWriteExtensionStartElement;
    }

    /**
     * Re-declared abstract with the narrower return type T, so each subclass must build its own
     * element from the reader.
     */
    @Override
    public abstract T convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception;

    @Deprecated
    @Override
    protected final Class<? extends BaseElement> getBpmnElementType() {
        // The helper always throws. The return after it is there only because the compiler cannot
        // see that the helper never returns normally.
        notBaseBpmnXMLConverter();
        return null;
    }

    @Deprecated
    @Override
    protected final String getXMLElementName() {
        notBaseBpmnXMLConverter();
        return null;
    }

    /**
     * Shared by every sealed override, so they all fail with the same message.
     */
    private void notBaseBpmnXMLConverter() {
        throw new UnsupportedOperationException(
            "this is implemention of FormKeyXMLConverter<T>, can't as BaseBpmnXMLConverter instance");
    }

    @Deprecated
    @Override
    protected final void writeAdditionalAttributes(BaseElement element, final BpmnModel model, final XMLStreamWriter xtw)
                                                                                                                        throws Exception {
        notBaseBpmnXMLConverter();

    }

    @Deprecated
    @Override
    protected final boolean writeExtensionChildElements(BaseElement element, boolean didWriteExtensionStartElement,
                                                        XMLStreamWriter xtw) throws Exception {
        notBaseBpmnXMLConverter();
        return didWriteExtensionStartElement;

    }

    @Deprecated
    @Override
    protected final void writeAdditionalChildElements(BaseElement element, final BpmnModel model,
                                                      final XMLStreamWriter xtw) throws Exception {
        notBaseBpmnXMLConverter();

    }

    /**
     * 将一个现有的BaseBpmnXMLConverter 转化为AbstractFormKeyXMLConverter
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static FormKeyXMLConverter<BaseElement> adapt(final BaseBpmnXMLConverter converter) {
        // Built as a raw anonymous subclass, hence the suppressed unchecked and rawtypes warnings.
        // The result is exposed as FormKeyXMLConverter<BaseElement>.
        return new AbstractFormKeyXMLConverter() {
            @Override
            public void exportAdditionalAttributes(BaseElement element, final BpmnModel model,
                                                   final XMLStreamWriter writer) throws Exception {
                throw new Error("Unresolved compilation problem: \n\tThe method getDeclaredMethod(Class<capture#1-of ? extends BaseBpmnXMLConverter>, String, Class<BaseElement>, Class<BpmnModel>, Class<XMLStreamWriter>) is undefined for the type ReflectUtils\n");
            }

            @Override
            public boolean exportExtensionChildElements(BaseElement element, boolean didWriteExtensionStartElement,
                final XMLStreamWriter writer) throws Exception {
                throw new Error("Unresolved compilation problem: \n\tThe method getDeclaredMethod(Class<capture#2-of ? extends BaseBpmnXMLConverter>, String, Class<BaseElement>, Class<Boolean>, Class<XMLStreamWriter>) is undefined for the type ReflectUtils\n");
            }

            @Override
            public void exportAdditionalChildElements(BaseElement element, final BpmnModel model,
                                                      final XMLStreamWriter writer) throws Exception {
                throw new Error("Unresolved compilation problem: \n\tThe method getDeclaredMethod(Class<capture#3-of ? extends BaseBpmnXMLConverter>, String, Class<BaseElement>, Class<BpmnModel>, Class<XMLStreamWriter>) is undefined for the type ReflectUtils\n");
            }

            // The wrapped stock converter has no form key of its own, so none is reported.
            @Override
            public String getFormKey() {
                return null;
            }

            @Override
            public BaseElement convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
                throw new Error("Unresolved compilation problem: \n\tThe method getDeclaredMethod(Class<capture#4-of ? extends BaseBpmnXMLConverter>, String, Class<XMLStreamReader>, Class<BpmnModel>) is undefined for the type ReflectUtils\n");
            }

            @Override
            public Class<BaseElement> getBpmnModelType() {
                // Reads the element class through reflection, because getBpmnElementType is
                // protected on the wrapped converter. getDeclaredMethod looks only at methods
                // declared on the converter's own runtime class, not inherited ones. Any failure
                // in lookup or invocation is swallowed and reported as null.
                try {
                    Method getType = converter.getClass().getDeclaredMethod("getBpmnElementType");
                    return (Class<BaseElement>) getType.invoke(converter);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }
}
