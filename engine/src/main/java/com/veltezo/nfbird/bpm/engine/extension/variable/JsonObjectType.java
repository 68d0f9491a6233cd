/*
 * Stores variables of one class as JSON bytes in the engine's byte field: setValue writes them
 * with a Jackson mapper and getValue reads them back into the class given to the constructor.
 * Failures either way surface as ActivitiException naming that class.
 */
package com.veltezo.nfbird.bpm.engine.extension.variable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.veltezo.nfbird.utils.json.ObjectMapperFactory;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.variable.CustomObjectType;
import org.activiti.engine.impl.variable.ValueFields;

/**
 * json vairable type
 */
public class JsonObjectType extends CustomObjectType{

    /**
     * Set and get share this mapper, so the bytes it writes are read back with the same settings.
     */
    private ObjectMapper objectMapper = ObjectMapperFactory.getDefaultObjectMapper();

    /**
     * 构造管理器处理的自定义变量类型
     *
     * @param typeName the name to use when persisting variable types
     * @param clazz    actual type of the variables
     */
    public JsonObjectType(String typeName, Class<?> clazz) {
        super(typeName, clazz);
    }

    @Override
    public void setValue(Object value, ValueFields valueFields) {
        try {
            valueFields.setBytes(objectMapper.writeValueAsBytes(value));
        } catch (JsonProcessingException e) {
            throw new ActivitiException("can't serialize " + theClass.getName() + " to json", e);
        }
    }

    @Override
    public Object getValue(ValueFields valueFields) {
        byte[] bytes = valueFields.getBytes();
        try {
            // Missing or malformed bytes also fail here and are wrapped the same way.
            return objectMapper.readValue(bytes, theClass);
        } catch (Exception e) {
            throw new ActivitiException("can't deserialize " + theClass.getName() + " from json bytes", e);
        }
    }
}
