/*
 * Gives AbstractDateDeserializer a year-month-day format with 24-hour time, with a fresh
 * SimpleDateFormat on each call.
 */
package com.veltezo.nfbird.utils.json.deser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateTimeDeserializer extends AbstractDateDeserializer {
	@Override
	protected DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
