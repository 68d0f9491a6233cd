/*
 * Base class for formKey converters that turns every inherited BaseBpmnXMLConverter hook into a
 * method that throws UnsupportedOperationException, so instances can only be used through the
 * FormKeyXMLConverter methods. The static adapt method wraps an existing BaseBpmnXMLConverter.
 * Each interface method of the wrapper finds the matching protected method by name and parameter
 * types on the wrapped converter's class or a superclass. It then makes that method accessible and
 * invokes it on the wrapped instance. This lets a factory keep Activiti's own converter as its
 * default.
 */
package com.veltezo.nfbird.bpm.converter;

import java.lang.reflect.Method;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.activiti.bpmn.converter.BaseBpmnXMLConverter;
import org.activiti.bpmn.model.BaseElement;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 抽象的FormKeyXMLConverter实现类<br>
 * 最好由子类继承，务必实现{@link #getFormKey()},{@link #getBpmnModelType()}和{@link #convertXMLToElement(javax.xml.stream.XMLStreamReader, org.activiti.bpmn.model.BpmnModel)}
 * 也可以通过{@link #adapt(org.activiti.bpmn.converter.BaseBpmnXMLConverter)}方法来包装一个{@link BaseBpmnXMLConverter}，内部使用反射调用其转换与导出逻辑<br>
 * 注意该类永远不可能作为一个{@link BaseBpmnXMLConverter}来使用，调用其继承的转换方法时将抛出{@link UnsupportedOperationException}
 */
public abstract class AbstractFormKeyXMLConverter<T extends BaseElement> extends BaseBpmnXMLConverter implements FormKeyXMLConverter<T> {
    
    /**
     * Redeclared as public and abstract, so it both overrides the inherited protected hook and
     * implements the interface method, and every concrete subclass must supply it.
     */
    @Override
    public abstract T convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception;
    
    /**
     * Always throws, so the return statements after each call to it are never reached; the
     * compiler still requires them.
     */
    private void notBaseBpmnXMLConverter(){
        throw new UnsupportedOperationException("this is implemention of FormKeyXMLConverter<T>, can't as BaseBpmnXMLConverter instance");
    }
    
    /**
     * 此方法不能被调用，因为此类中不能实现对元素的识别。而且抛异常阻止调用
     */
    @Override
    @Deprecated
    protected final Class<? extends BaseElement> getBpmnElementType() {
        // 不要实现，抛出不支持异常，不能被调用
        notBaseBpmnXMLConverter();
        return null;
    }
    
    /**
     * 此方法不能被调用，因为此类中不能实现对元素的识别。而且抛异常阻止调用
     */
    @Override
    @Deprecated
    protected final String getXMLElementName() {
        // 不要实现，抛出不支持异常，不能被调用
        notBaseBpmnXMLConverter();
        return null;
    }
    
    /**
     * 此方法不能被调用，因为此类中识别元素使用{@link #getBpmnModelType()}<br>
     * 如果判断是否支持了这种元素，应该判断是否实现这个{@link FormKeyXMLConverter}
     */
    @Override
    @Deprecated
    protected final void writeAdditionalAttributes(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        // 不要实现，抛出不支持异常，不能被调用
        notBaseBpmnXMLConverter();
    }
    
    /**
     * 此方法不能被调用，因为此类中识别元素使用{@link #getBpmnModelType()}<br>
     * 如果判断是否支持了这种元素，应该判断是否实现这个{@link FormKeyXMLConverter}
     */
    @Override
    @Deprecated
    protected final boolean writeExtensionChildElements(BaseElement element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception {
        // 不要实现，抛出不支持异常，不能被调用
        notBaseBpmnXMLConverter();
        return didWriteExtensionStartElement;
    }
    
    /**
     * 此方法不能被调用，因为此类中识别元素使用{@link #getBpmnModelType()}<br>
     * 如果判断是否支持了这种元素，应该判断是否实现这个{@link FormKeyXMLConverter}
     */
    @Override
    @Deprecated
    protected final void writeAdditionalChildElements(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
        // 不要实现，抛出不支持异常，不能被调用
        notBaseBpmnXMLConverter();
    }
    
    /**
     * 实现者只要没有属性要输出就不需要去实现这里
     */
    @Override
    public boolean exportExtensionChildElements(T element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception {
        // The default writes nothing and passes the flag through unchanged, so the caller still
        // knows whether an extensionElements start tag is open.
        return didWriteExtensionStartElement;
    }
    
    /**
     * @param converter 被包装的{@link BaseBpmnXMLConverter}实例<br>
     * 内部通过反射调用原实现类的转换与导出方法
     */
    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    public static FormKeyXMLConverter<BaseElement> adapt(final BaseBpmnXMLConverter converter) {
        // The anonymous subclass inherits the throwing hooks, so it too can be used only through
        // the interface methods; the raw type lets it accept any BaseElement.
        return new AbstractFormKeyXMLConverter() {
            
            @Override
            public void exportAdditionalAttributes(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
                // findMethod also finds methods the converter inherits without redeclaring them.
                Method dowrite = findMethod(converter.getClass(), "writeAdditionalAttributes", new Class[] {
                    BaseElement.class, BpmnModel.class, XMLStreamWriter.class
                });
                // The target methods are protected members of another package, and without this
                // call invoke throws IllegalAccessException; the lookup is repeated on every call
                // because nothing is cached.
                dowrite.setAccessible(true);
                dowrite.invoke(converter, new Object[] {
                    element, model, xtw
                });
            }
                
            @Override
            public boolean exportExtensionChildElements(BaseElement element, boolean didWriteExtensionStartElement, XMLStreamWriter xtw) throws Exception {
                Method dowrite = findMethod(converter.getClass(), "writeExtensionChildElements", new Class[] {BaseElement.class, boolean.class, XMLStreamWriter.class});
                dowrite.setAccessible(true);
                // invoke boxes the primitive boolean result, and the cast unboxes it so the
                // extensionElements flag reaches the caller.
                return (Boolean) dowrite.invoke(converter, new Object[] {element, didWriteExtensionStartElement, xtw});
            }
                
            @Override
            public void exportAdditionalChildElements(BaseElement element, BpmnModel model, XMLStreamWriter xtw) throws Exception {
                Method dowrite = findMethod(converter.getClass(), "writeAdditionalChildElements", new Class[] {BaseElement.class, BpmnModel.class, XMLStreamWriter.class});
                dowrite.setAccessible(true);
                dowrite.invoke(converter, new Object[] {element, model, xtw});
            }

            @Override
            public String getFormKey() {
                // Returns null because the wrapped converter has no formKey; the factories pass
                // this wrapper as their default instead of registering it by key.
                return null;
            }
        
            @Override
            public BaseElement convertXMLToElement(XMLStreamReader xtr, BpmnModel model) throws Exception {
                // An exception thrown by the wrapped method reaches the caller wrapped in
                // InvocationTargetException, not as itself.
                Method doconvert = findMethod(converter.getClass(), "convertXMLToElement", new Class[] {XMLStreamReader.class, BpmnModel.class});
                doconvert.setAccessible(true);
                return (BaseElement) doconvert.invoke(converter, new Object[] {xtr, model});
            }

            @Override
            public Class<BaseElement> getBpmnModelType() {
                try {
                    // Same lookup rule: up the converter's class hierarchy.
                    Method getType = findMethod(converter.getClass(), "getBpmnElementType", new Class[0]);
                    // The result becomes the key under which addConverter maps this factory for
                    // writing.
                    return (Class<BaseElement>) getType.invoke(converter);
                } catch (Exception e) {
                    // Any lookup or invocation failure yields null, and addConverter would then
                    // use that null as a map key.
                    return null;
                }
            }
        };
    }

    /**
     * getDeclaredMethod on the class, then on its superclasses, so inherited methods are found too.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        // Walks from the concrete class up to Object and returns the first declaration found. For
        // example, a method inherited from BaseBpmnXMLConverter is found when the search reaches
        // that class.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // not declared here, look at the superclass
            }
        }
        // Reached only when no class in the chain declares the method; the message names the
        // starting class.
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
