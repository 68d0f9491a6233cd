/*
 * Jackson serializer that writes a Date as a day-only JSON string, dropping the time of day.
 */
package com.veltezo.nfbird.core.json.jackson.serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class DateSerializer extends JsonSerializer<Date> {

	/**
	 * Writes the date as text in yyyy-MM-dd form.
	 */
	public void serialize(Date value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		// Formats in the JVM default time zone, with a new formatter per call because
		// SimpleDateFormat is not thread-safe.
		jgen.writeString(new SimpleDateFormat("yyyy-MM-dd").format(value));
	}

}
