/*
 * Writes a CountList as an object holding "count" and "rows", where "rows" is the array produced
 * by a wrapped CollectionSerializer; the matching deserializer reads this shape. Contextualisation
 * and value-type changes each wrap the inner serializer's new copy in a new CountListSerializer.
 */
package com.veltezo.nfbird.utils.json.ser;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.ContainerSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.std.CollectionSerializer;
import com.veltezo.nfbird.utils.data.CountList;

import java.io.IOException;

public class CountListSerializer extends ContainerSerializer<CountList<?>>
		implements ContextualSerializer {

	/**
	 * Produces the element array, and this class adds only the surrounding object.
	 */
	private final CollectionSerializer ser;
	
	public CountListSerializer(JavaType et, boolean staticTyping, TypeSerializer vts,
            BeanProperty property, JsonSerializer<Object> elementSerializer) {
		super(CountList.class, false); // 必须是类型，不能是泛型
		ser = new CollectionSerializer(et, staticTyping, vts, property, elementSerializer); // 必须提供相应的类型
	}
	
	public CountListSerializer(CollectionSerializer ser) {
		super(CountList.class, false); // 必须是类型，不能是泛型
		this.ser = ser;
	}
	
	@Override
	public JsonSerializer<?> createContextual(SerializerProvider prov,
			BeanProperty property) throws JsonMappingException {
		CollectionSerializer postSer = (CollectionSerializer)ser.createContextual(prov, property);
		return new CountListSerializer(postSer);
	}

	@Override
	public JavaType getContentType() {
		return ser.getContentType();
	}

	@Override
	public JsonSerializer<?> getContentSerializer() {
		return ser.getContentSerializer();
	}

	@Override
	public boolean isEmpty(CountList<?> value) {
		// A null or element-less list counts as empty, which Jackson checks when empty values are
		// excluded from output.
		return (value == null) || value.isEmpty();
	}

	@Override
	public boolean hasSingleElement(CountList<?> value) {
		// Expects a non-null value.
		return (value.size() == 1);
	}

	@Override
	protected ContainerSerializer<?> _withValueTypeSerializer(TypeSerializer vts) {
		 // Used when elements need polymorphic type information.
		 return new CountListSerializer((CollectionSerializer)ser._withValueTypeSerializer(vts));
	}

	@Override
	public void serialize(CountList<?> value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonGenerationException {
		
		// With that feature on and exactly one element, only the collection serializer's output is
		// written, without the surrounding object, so no count appears.
		if (provider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED) && hasSingleElement(value)) {
			ser.serialize(value, jgen, provider);
			return;
		}

		jgen.writeStartObject();
		
		// count() falls back to the size when no positive count is set. Example: count 100 with
		// two elements gives {"count":100,"rows":[a,b]}, while three elements and no count write
		// 3.
		jgen.writeNumberField("count", value.count());
		jgen.writeFieldName("rows");
		
		// Writing through the inner serializer keeps its element serializer and type handling.
		ser.serialize(value, jgen, provider);
		
		jgen.writeEndObject();				
	}

}
