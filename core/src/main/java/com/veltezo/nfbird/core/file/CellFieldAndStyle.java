package com.veltezo.nfbird.core.file;

/**
 * 带类型带样式的单元格信息
 * 
 *
 * @param <T>
 */
public interface CellFieldAndStyle<T> extends CellField<T>, CellStyle {
}
