/*
 * Names used when reading and writing the custom BPMN extension: its XML prefix, its namespace and
 * the element name for work-form attributes.
 */
package com.veltezo.nfbird.bpm.contants;

/**
 * @description
 *  bpm 相关常量
 */
public interface ConversionConstants
{
    public static final String NFBIRD_EXTENSIONS_PREFIX = "bird";
    public static final String NFBIRD_EXTENSIONS_NAMESPACE = "http://workflow.example/bpmn";

    public static final String ELEMENT_WORKFORM_ATTR = "wfattr";
}
