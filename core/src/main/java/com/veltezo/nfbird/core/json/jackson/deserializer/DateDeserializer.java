/*
 * Jackson deserializer that reads a JSON string as a Date at midnight of that day in the JVM
 * default time zone.
 */
package com.veltezo.nfbird.core.json.jackson.deserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads a date from text in yyyy-MM-dd form; other text is refused.
 */
public class DateDeserializer extends JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		// Surrounding whitespace is trimmed before parsing.
		String text = jp.getText().trim();
		try {
			// A new formatter is made per call because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			// The parse error becomes a Jackson mapping error that names the Date type.
			throw ctxt.weirdStringException(Date.class, e.getMessage());
		}
	}
	

}
