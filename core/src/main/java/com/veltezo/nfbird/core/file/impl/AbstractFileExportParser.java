/*
 * Base for export parsers: it holds an output path and a Spring conversion service, which
 * subclasses use through convertToString to turn each field value into cell text. As a Spring
 * bean, afterPropertiesSet runs after the setters and builds a default formatting service with a
 * number-to-string converter only when none was injected. Either that call or setConverService
 * must come before any conversion.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.convert.NumberToStringConverter;
import com.veltezo.nfbird.core.file.FileExportParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.convert.support.ConfigurableConversionService;
import org.springframework.format.support.DefaultFormattingConversionService;

public abstract class AbstractFileExportParser implements FileExportParser, InitializingBean {

	private static final Logger logger = LoggerFactory.getLogger(AbstractFileExportParser.class);
	
	private ConfigurableConversionService converService;
	
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public ConfigurableConversionService getConverService() {
		return converService;
	}

	public void setConverService(ConfigurableConversionService converService) {
		this.converService = converService;
	}

	/**
	 * With no service set, this dereference throws a NullPointerException.
	 */
	protected String convertToString(Object value) {
		return converService.convert(value, String.class);
	}

	@Override
    public void afterPropertiesSet() throws Exception {
		
	    // An injected service is kept as it is, so a custom one gets no NumberToStringConverter
	    // added.
	    if(converService == null){
	    	 converService = new DefaultFormattingConversionService();
	    	 converService.addConverter(new NumberToStringConverter());
	    }
	    
	    logger.debug("FileExportParser 数据转换服务: {}",converService.toString());
    }

}
