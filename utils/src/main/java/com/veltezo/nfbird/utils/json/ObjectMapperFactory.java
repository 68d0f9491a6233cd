/*
 * Holds one ObjectMapper with BirdModule registered, built once when the class loads and returned
 * to every caller. Reconfiguring it therefore affects all of them.
 */
package com.veltezo.nfbird.utils.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The project's Jackson 2 ObjectMapper: BirdModule registered.
 */
public class ObjectMapperFactory {

	private static final ObjectMapper DEFAULT_OBJECT_MAPPER = new ObjectMapper().registerModule(new BirdModule());

	public static ObjectMapper getDefaultObjectMapper() {
		return DEFAULT_OBJECT_MAPPER;
	}
}
