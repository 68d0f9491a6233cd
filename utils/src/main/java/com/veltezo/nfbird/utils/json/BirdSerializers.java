/*
 * Serializing counterpart of the deserializer lookup. For a CountList or any subtype it returns a
 * CountListSerializer built for the collection's element type. For every other collection it
 * returns null, so Jackson's own serializers apply.
 */
package com.veltezo.nfbird.utils.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.veltezo.nfbird.utils.data.CountList;
import com.veltezo.nfbird.utils.json.ser.CountListSerializer;

/**
 * Serves CountListSerializer for CountList types.
 */
public class BirdSerializers extends Serializers.Base {

	@Override
	public JsonSerializer<?> findCollectionSerializer(SerializationConfig config, CollectionType type,
			BeanDescription beanDesc, TypeSerializer elementTypeSerializer,
			JsonSerializer<Object> elementValueSerializer) {
		if (CountList.class.isAssignableFrom(type.getRawClass())) {
			// Static typing follows the mapper's MapperFeature.USE_STATIC_TYPING setting. The
			// element type and element serializers are the ones Jackson handed to this lookup.
			return new CountListSerializer(type.getContentType(), config.isEnabled(MapperFeature.USE_STATIC_TYPING),
					elementTypeSerializer, null, elementValueSerializer);
		}
		return null;
	}
}
