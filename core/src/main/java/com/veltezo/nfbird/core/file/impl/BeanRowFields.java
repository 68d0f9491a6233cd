/*
 * Describes a bean class as an ordered list of spreadsheet columns for export and import. The
 * constructor wraps each field from ReflectUtils.getAllDeclaredFields in a BeanCellField and then
 * sorts the list by order. A BeanCellField takes its header, order, alignment and width from a
 * Cell annotation, or else from Spring's Order annotation and defaults. Values move in and out of
 * a row bean through the getter and setter named after the field.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.annotation.Cell;
import com.veltezo.nfbird.core.file.CellFieldAndStyle;
import com.veltezo.nfbird.core.file.RowFields;
import com.veltezo.nfbird.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.core.annotation.Order;

public class BeanRowFields<T> implements RowFields<T> {

	/**
	* 按顺序排列的字段
	*/
	private List<CellFieldAndStyle<T>> fields;

	public BeanRowFields(Class<T> rowBeanType) {
		super();
		List<Field> beanFields = ReflectUtils.getAllDeclaredFields(rowBeanType);
		this.fields = new ArrayList<>();
		for(Field f : beanFields){
			
			this.fields.add(new BeanCellField(f));
		}
		// Sorting happens only here, so a later setOrder on a field does not move it in the list.
		sortOrderFields();
	}

	@Override
    public List<CellFieldAndStyle<T>> getOrderFields() {
		
		return fields;
	}

	@Override
	public boolean showHeader() {
		return true;
	}
	
    private void sortOrderFields() {

        // Each pass compares position i with every later one, going from the end, and swaps when i
        // holds the larger order, so equal orders can lose declaration order: fields A2,B1,C1
        // become C1,B1,A2.
        @SuppressWarnings("unchecked")
        CellFieldAndStyle<T>[] orderFields = fields.toArray(new CellFieldAndStyle[fields.size()]);
        //按order升序排序
        for(int i = 0; i < orderFields.length; i++){
            for(int j = orderFields.length -1; j > i; j--){
                if(orderFields[i].getOrder() > orderFields[j].getOrder()){
                    CellFieldAndStyle<T> temp = orderFields[i];
                    orderFields[i] = orderFields[j];
                    orderFields[j] = temp;
                }
            }
        }
        
        // Arrays.asList gives a fixed-size list backed by the array, so getOrderFields callers
        // cannot add or remove columns.
        fields = Arrays.asList(orderFields);
    }

	public static class BeanCellField<T> implements  CellFieldAndStyle<T>{

		private int order;

		private String name;

		private Field field;
		
		private int align;
		
		private int width;

		public BeanCellField(Field field) {
			super();
			this.field = field;
			Cell cell = field.getAnnotation(Cell.class);
			if(cell != null){
				this.order = cell.order();
				this.name = cell.name();
				this.align = cell.align();
				this.width = cell.width();
			}else {
				Order orderAnnotation = field.getAnnotation(Order.class);
				if(orderAnnotation != null){
					this.order = orderAnnotation.value();
				}else{
					// Fields with neither annotation sort last.
					this.order = Integer.MAX_VALUE;
				}
				// Without a Cell annotation, the header is the Java field name, with align 1 and
				// width 3000, the same defaults MapCellField uses.
				this.name = field.getName();
				this.align = 1;
				this.width=3000;
			}
		}

		/**
		* @return the order
		*/
		public int getOrder() {
			return order;
		}

		/**
		* @param order
		*            the order to set
		*/
		public void setOrder(int order) {
			this.order = order;
		}

		/**
		* @return the field
		*/
		public Field getField() {
			return field;
		}

		/**
		* @param field
		*            the field to set
		*/
		public void setField(Field field) {
			this.field = field;
		}

		/**
		* @return the name
		*/
		public String getName() {
			return name;
		}

		/**
		* @param name
		*            the name to set
		*/
		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String setFieldValue(Object value, T rowBean) {
			// 属性存在setter方法，使用setter方法设置值
			try {
				// Any exception from the reflective call, not only a missing setter, yields this
				// message.
				ReflectUtils.invokeSetterMethod(rowBean, this.field.getName(), value);
			} catch (Exception e) {
				return "字段[" + this.field.getName() + "]没有setter方法";
			}
			// 执行成功返回空串
			return "";
		}

		@Override
		public Object getFieldValue(T rowBean) throws Exception {

			// Exceptions from the getter reach the caller.
			return ReflectUtils.invokeGetterMethod(rowBean, this.field.getName());
		}

		@Override
		public Class<?> getType() {
			return this.field.getType();
		}

		@Override
		public String getFieldName() {

			return this.field.getName();
		}

		@Override
		public int getAlign() {

			return align;
		}

		@Override
		public int getWidth() {

			return width;
		}

	}

}
