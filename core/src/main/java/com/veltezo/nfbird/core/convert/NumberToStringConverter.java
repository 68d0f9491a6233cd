package com.veltezo.nfbird.core.convert;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

public class NumberToStringConverter implements Converter<Number, String> {
    @Override
    public String convert(Number source) {

        // A Double is written as its shortest decimal form without exponent notation, so 0.1
        // becomes "0.1" and 1.0E7 "10000000"; other numbers use their own toString.
        if (source instanceof Double) {
            BigDecimal bd = BigDecimal.valueOf(((Double) source).doubleValue()).stripTrailingZeros();
            return bd.toPlainString();
        } else {
            return String.valueOf(source);
        }
    }
}
