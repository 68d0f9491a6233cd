/*
 * Plugs CountList into Jackson's collection deserializer lookup. When Jackson asks this provider
 * about a collection type, a CountList or any subtype gets a CountListDeserializer built from the
 * element deserializer and element type deserializer Jackson passes in. Every other collection
 * falls through to Jackson's own handling.
 */
package com.veltezo.nfbird.utils.json;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.std.StdValueInstantiator;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.veltezo.nfbird.utils.data.CountList;
import com.veltezo.nfbird.utils.json.deser.CountListDeserializer;

/**
 * Serves CountListDeserializer for CountList types.
 */
public class BirdDeserializers extends Deserializers.Base {

	@SuppressWarnings("unchecked")
	@Override
	public JsonDeserializer<?> findCollectionDeserializer(CollectionType type, DeserializationConfig config,
			BeanDescription beanDesc, TypeDeserializer elementTypeDeserializer,
			JsonDeserializer<?> elementDeserializer) {
		// The isAssignableFrom check matches subtypes as well as the CountList interface itself.
		if (CountList.class.isAssignableFrom(type.getRawClass())) {
			// The cast only changes the generic type of the element deserializer Jackson supplied.
			// The instantiator is built from this config and type.
			return new CountListDeserializer(type, (JsonDeserializer<Object>) elementDeserializer,
					elementTypeDeserializer, new StdValueInstantiator(config, type));
		}
		// A null result tells Jackson this provider has nothing for the type, so it keeps
		// searching and uses its defaults.
		return null;
	}
}
