/*
 * Base for import parsers: it supplies the conversion service and the Bean Validation validator
 * that subclasses use to turn raw cell values into typed bean fields and then check the finished
 * bean. afterPropertiesSet fills in a default formatting service with a number-to-string converter
 * and the default validator only where none was injected. So it, the setters or init must run
 * before setFieldValue or validate. setFieldValue converts to the field's declared type and lets
 * the field store the value, reporting problems as text rather than exceptions.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.convert.NumberToStringConverter;
import com.veltezo.nfbird.core.file.CellField;
import com.veltezo.nfbird.core.file.FileImportParser;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.support.ConfigurableConversionService;
import org.springframework.format.support.DefaultFormattingConversionService;

public  abstract class  AbstractFileImportParser implements FileImportParser, InitializingBean {
	
	private static final Logger  LOG = LoggerFactory.getLogger(AbstractFileImportParser.class);
    
    protected ConfigurableConversionService converService;
    
    protected Validator validator;
    
    /**
     * Unlike afterPropertiesSet, this replaces both collaborators unconditionally, and the service
     * it creates gets no NumberToStringConverter.
     */
    protected void init(){
    	
    	ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        validator = factory.getValidator();
    	converService = new DefaultFormattingConversionService();
    }
    
    /**
     * @return the converService
     */
    public ConfigurableConversionService getConverService() {
        return converService;
    }

    /**
     * @param converService the converService to set
     */
    public void setConverService(ConfigurableConversionService converService) {
        this.converService = converService;
    }

    /**
     * @return the validator
     */
    public Validator getValidator() {
        return validator;
    }

    /**
     * @param validator the validator to set
     */
    public void setValidator(Validator validator) {
        this.validator = validator;
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        
        if(converService == null){
            converService = new DefaultFormattingConversionService();
            converService.addConverter(new NumberToStringConverter());
        }
        
        if(validator == null){
            ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
            validator = factory.getValidator();
        }
        
        LOG.debug("FileImportParser 数据转换服务: {}",converService.toString());
        
    }

    /**
     * Returns the field's error text, with an empty string meaning success; a value that does not
     * convert gives "[<column name>]格式不正确".
     */
    protected <T> String setFieldValue(Object value,CellField<T> field,T rowBean) {
        
        try {
            // The value is converted to field.getType() first, for example a numeric cell's Double
            // into an Integer for an Integer field; the field's own result, empty on success, is
            // passed through.
            return field.setFieldValue(converService.convert(value, field.getType()), rowBean);
        } catch (ConversionException e) {
            return "["+ field.getName()+"]格式不正确";
        }
        
    }
    
    /**
     * Returns every violated constraint; an empty set means the bean passed.
     */
    protected <T> Set<ConstraintViolation<T>> validate(T rowBean){
        return validator.validate(rowBean);
    }
}
