/*
 * Reads a CountList from JSON by wrapping a CollectionDeserializer: a plain array fills the list
 * directly, while an object takes its count from "count" and its elements from "rows". The result
 * is always a CountArrayList. Jackson calls createContextual for each property, and the new
 * wrapper holds the inner deserializer with its element handling resolved.
 */
package com.veltezo.nfbird.utils.json.deser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;
import com.fasterxml.jackson.databind.deser.std.CollectionDeserializer;
import com.fasterxml.jackson.databind.deser.std.ContainerDeserializerBase;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.veltezo.nfbird.utils.data.CountArrayList;
import com.veltezo.nfbird.utils.data.CountList;

import java.io.IOException;

public class CountListDeserializer extends ContainerDeserializerBase<CountList<?>> 
		implements ContextualDeserializer { 
	
	/**
	 * Does all element parsing; this class only picks which JSON shape feeds it.
	 */
	private final CollectionDeserializer deser;
	
	public CountListDeserializer(JavaType collectionType,
            JsonDeserializer<Object> valueDeser, TypeDeserializer valueTypeDeser,
            ValueInstantiator valueInstantiator) {
		super(collectionType);
		deser = new CollectionDeserializer(collectionType, valueDeser, valueTypeDeser, valueInstantiator);
	}
	
	public CountListDeserializer(CollectionDeserializer deser) {
		super(CountList.class);
		this.deser = deser;
	}
	
	@Override
	public JsonDeserializer<?> createContextual(DeserializationContext ctxt,
			BeanProperty property) throws JsonMappingException {
		// The contextualised inner deserializer goes into a new wrapper, and this instance stays
		// unchanged.
		CollectionDeserializer postDeser = (CollectionDeserializer)deser.createContextual(ctxt, property);
		return new CountListDeserializer(postDeser);
	}
	
	@Override
	public JavaType getContentType() {
		return deser.getContentType();
	}
	
	@Override
	public JsonDeserializer<Object> getContentDeserializer() {
		return deser.getContentDeserializer();
	}

	@SuppressWarnings("unchecked")
	@Override
	public CountList<Object> deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		
		// The three-argument deserialize appends into this list, so a repeated "rows" field adds
		// to the elements already read.
		CountList<Object> result = new CountArrayList<Object>();
		
		if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
			// Loop stops on END_OBJECT; the values of other fields are skipped, nested ones whole.
			for (JsonToken t = jp.nextToken(); t == JsonToken.FIELD_NAME; t = jp.nextToken()) {
				// note: must be FIELD_NAME
	            String fieldName = jp.getCurrentName();
				// and then the value...
	            t = jp.nextToken();
	            
	            // Each branch must leave the parser on the last token of its value so that the
	            // loop's nextToken lands on the next field name or END_OBJECT.
	            if ("count".equals(fieldName)) {
	            	// A non-numeric value makes getIntValue throw. Example:
	            	// {"count":42,"rows":[1,2]} gives size 2 and count() 42, while {"rows":[1,2]}
	            	// leaves count unset, so count() gives 2.
	            	result.setCount(jp.getIntValue());
	            } else if ("rows".equals(fieldName)) {
	            	deser.deserialize(jp, ctxt, result);
	            } else {
	            	jp.skipChildren();
	            }
			}
		} else {
			// Any other shape, such as a plain array, goes straight to the collection
			// deserializer, so the count stays unset.
			deser.deserialize(jp, ctxt, result);	
		}
		
		// An object without "rows" yields an empty list.
		return result;
	}

}
