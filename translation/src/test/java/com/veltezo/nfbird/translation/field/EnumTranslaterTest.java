/*
 * Checks that EnumTranslater reads a property from an object and passes its value to a static
 * method of the given class, then converts the result to String. It also checks that
 * NumberToStringConverter writes numbers in plain decimal form.
 */
package com.veltezo.nfbird.translation.field;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.veltezo.nfbird.translation.FieldTranslater;
import com.veltezo.nfbird.translation.TranslateException;
import com.veltezo.nfbird.translation.convert.NumberToStringConverter;

public class EnumTranslaterTest {

	/**
	 * The level getter always returns "H", so every translation below starts from that code.
	 */
	public static class Task {
		public String getLevel() {
			return "H";
		}
	}

	/**
	 * getName and weight are static; label is an instance method, used for the failure case.
	 */
	public static class Levels {
		public static String getName(String code) {
			return "H".equals(code) ? "high" : "low";
		}
		public static int weight(String code) {
			return code.length() * 10;
		}
		public String label(String code) {
			return code;
		}
	}

	@Test
	public void translate() throws Exception {
		FieldTranslater translater = new EnumTranslater();
		// An empty method name uses getName, which maps "H" to "high".
		assertEquals("high", translater.translate(new Task(), "level", "", Levels.class, String.class));
		// weight returns the int 10 (1 character times 10), which converts to "10".
		assertEquals("10", translater.translate(new Task(), "level", "weight", Levels.class, String.class));
		try {
			translater.translate(new Task(), "level", "label", Levels.class, String.class);
			throw new AssertionError("no TranslateException");
		} catch (TranslateException e) {
			// The test expects a TranslateException whose cause is IllegalAccessException.
			assertEquals(IllegalAccessException.class, e.getCause().getClass());
		}
		assertEquals("2.5", new NumberToStringConverter().convert(2.5d));
		assertEquals("0.1", new NumberToStringConverter().convert(0.1d));
		assertEquals("19.99", new NumberToStringConverter().convert(19.99d));
		// 1.0E7 comes out as "10000000", with no exponent and no trailing ".0"; likewise 7 is "7".
		assertEquals("10000000", new NumberToStringConverter().convert(1.0E7));
		assertEquals("7", new NumberToStringConverter().convert(7));
	}
}
