/*
 * Gives AbstractDateDeserializer a date-only year-month-day format, with a fresh SimpleDateFormat
 * on each call.
 */
package com.veltezo.nfbird.utils.json.deser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateDeserializer extends AbstractDateDeserializer { 
	@Override
	protected DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd");
	} 
}
