package com.veltezo.nfbird.core.file;

/**
 * 一个带类型的单元格信息
 * 
 *
 * @param <T>
 */
public interface CellField<T> {

    /**
     * 单元格展示名称
     */
    String getName();

    /**
     * 设置字段值
     * 
     * @param rowBean 被设置的行对象
     * @param value 设置的值
     * @return 错误的信息
     */
    String setFieldValue(Object rowBean, T value);

    /**
     * 从字段获取值
     * 
     * @param rowBean 行对象
     */
    Object getFieldValue(T rowBean) throws Exception;

    /**
     * 字段名
     */
    String getFieldName();

    /**
     * 所在列顺序号
     */
    int getOrder();

    /**
     * The value type of the column.
     */
    Class<?> getType();
}
