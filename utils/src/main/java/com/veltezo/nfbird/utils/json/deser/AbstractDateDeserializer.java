/*
 * Turns a JSON string into a Date with the DateFormat a subclass supplies. Surrounding whitespace
 * is trimmed first, and a ParseException becomes a Jackson mapping error that carries the parser's
 * message.
 */
package com.veltezo.nfbird.utils.json.deser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Parses a JSON string into a Date with the subclass's format.
 */
public abstract class AbstractDateDeserializer extends JsonDeserializer<Date> {

	/**
	 * Fetched again for every value parsed.
	 */
	protected abstract DateFormat getDateFormat();

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		String text = jp.getText().trim();
		try {
			return getDateFormat().parse(text);
		} catch (ParseException e) {
			// weirdStringException produces a JsonMappingException subtype. That is the exception
			// type badDateFails expects.
			throw ctxt.weirdStringException(text, Date.class, e.getMessage());
		}
	}
}
