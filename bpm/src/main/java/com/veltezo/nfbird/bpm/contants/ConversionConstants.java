/*
 * Namespace URI, prefix and element names shared by the converters that read and write the bird
 * extension elements inside extensionElements.
 */
package com.veltezo.nfbird.bpm.contants;

/**
 * BPMN XmL 与 XML的转换 一些常量
 */
public interface ConversionConstants {

		public final static String NFBIRD_EXTENSIONS_NAMESPACE = "http://nfbird.veltezo.org/bpmn";
		 
	    public final static String NFBIRD_EXTENSIONS_PREFIX = "bird";
	    
	    public final static String ELEMENT_WORKFORM_ATTR = "wfattr";
	    
	    public final static String ELEMENT_TIMERSTART_ALONE = "alone";
	    
	    public final static String ELEMENT_ASSERT = "assert";
	    
}
