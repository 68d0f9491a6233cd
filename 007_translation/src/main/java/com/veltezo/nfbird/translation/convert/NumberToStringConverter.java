package com.veltezo.nfbird.translation.convert;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

/**
 * @desc 记录返回字段从Number到String的映射器。
 * 
 */
public class NumberToStringConverter implements Converter<Number, String> {

	@Override
	public String convert(Number source) {
		// Doubles go through BigDecimal so the exact binary value is printed without exponent
		// notation, e.g. 0.1 gives its full decimal expansion rather than "0.1".
		if (source instanceof Double) {
			BigDecimal bd = new BigDecimal((Double)source);
			return bd.toString();
		}
		return String.valueOf(source);
	}
}
