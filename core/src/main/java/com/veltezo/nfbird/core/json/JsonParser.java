/*
 * Converts between JSON text and Java objects, failing with a checked exception.
 */
package com.veltezo.nfbird.core.json;

public interface JsonParser {
	public <T> T readValue(String jsonstr,Class<T> clazz) throws JsonParserException;
	public String writeValue(Object obj) throws JsonParserException;
}
