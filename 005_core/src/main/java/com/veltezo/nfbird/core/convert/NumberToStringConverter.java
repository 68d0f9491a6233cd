package com.veltezo.nfbird.core.convert;

import java.math.BigDecimal;

import org.springframework.core.convert.converter.Converter;

public class NumberToStringConverter implements Converter<Number, String> {
    @Override
    public String convert(Number source) {

        // A Double is written in exact binary form, so 0.1 becomes
        // 0.1000000000000000055511151231257827...; other numbers use their own toString.
        if (source instanceof Double) {
            BigDecimal bd = new BigDecimal(((Double) source).doubleValue());
            return bd.toString();
        } else {
            return String.valueOf(source);
        }
    }
}
