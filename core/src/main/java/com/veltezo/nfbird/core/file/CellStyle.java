/*
 * Layout values a cell exposes: alignment and width, as ints.
 */
package com.veltezo.nfbird.core.file;

/**
 * 单元格样式
 * 
 *
 */
public interface CellStyle {

    int getAlign();

    int getWidth();
}
