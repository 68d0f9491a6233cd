/*
 * Covers EnumTranslater, which reads a named property of a bean and passes its value to a static
 * method of a dictionary class, and NumberToStringConverter's plain decimal output.
 */
package com.veltezo.nfbird.core.translate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.veltezo.nfbird.core.bean.translate.FieldTranslater;
import com.veltezo.nfbird.core.bean.translate.TranslateException;
import com.veltezo.nfbird.core.bean.translate.field.EnumTranslater;
import com.veltezo.nfbird.core.convert.NumberToStringConverter;

public class EnumTranslaterTest {

	public static class Order {
		public Integer getStatus() {
			return 2;
		}
	}

	public static class StatusDict {
		public static String getName(Integer code) {
			return code == 2 ? "paid" : "new";
		}
		public static String rank(Integer code) {
			return "1" + code;
		}
		public String notStatic(Integer code) {
			return "";
		}
	}

	@Test
	public void translate() throws Exception {
		FieldTranslater translater = new EnumTranslater();
		// With a null method name the translater calls getName: status 2 gives "paid".
		assertEquals("paid", translater.translate(new Order(), "status", null, StatusDict.class, String.class));
		// The name is trimmed before lookup; rank(2) returns "12", which is converted to the
		// requested Integer 12.
		assertEquals(Integer.valueOf(12), translater.translate(new Order(), "status", " rank ", StatusDict.class, Integer.class));
		for (Class<?> dict : new Class<?>[] { Object.class, StatusDict.class }) {
			try {
				translater.translate(new Order(), "status", "notStatic", dict, String.class);
				throw new AssertionError("no TranslateException");
			} catch (TranslateException e) {
				// Object lacks the method, giving IllegalArgumentException as cause; StatusDict's
				// instance method is refused with IllegalAccessException.
				assertEquals(dict == Object.class ? IllegalArgumentException.class : IllegalAccessException.class,
						e.getCause().getClass());
			}
		}
	}

	@Test
	public void numberToString() {
		NumberToStringConverter converter = new NumberToStringConverter();
		assertEquals("0.1", converter.convert(0.1d));
		assertEquals("19.99", converter.convert(19.99d));
		// 1.0E7 must come out without exponent notation, and 42L without a decimal part.
		assertEquals("10000000", converter.convert(1.0E7));
		assertEquals("42", converter.convert(42L));
	}
}
