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
		// Doubles go through BigDecimal so their shortest decimal form is printed without exponent
		// notation, e.g. 0.1 gives "0.1" and 1.0E7 gives "10000000".
		if (source instanceof Double) {
			BigDecimal bd = BigDecimal.valueOf((Double)source).stripTrailingZeros();
			return bd.toPlainString();
		}
		return String.valueOf(source);
	}
}
