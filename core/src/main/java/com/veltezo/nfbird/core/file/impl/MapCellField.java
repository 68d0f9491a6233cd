/*
 * Describes one column of a map-backed row: values are stored and read under key, name is the
 * header text, and type is what import values are converted to. getOrder returns 0 for every
 * instance.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.file.CellFieldAndStyle;

import java.util.Map;

public class MapCellField<T extends Map> implements CellFieldAndStyle<T> {

	/**
	* 字段显示名称
	*/
	private String name;
	
	/**
	* 字段属性Key值
	*/
	private String key;

	/**
	* 字段数据类型
	*/
	private Class<?> type;
	
	/**
	* 单元格对齐方式
	*/
	private int align;
	
	
	private int width;

	/**
	 * The name doubles as the key, with align 1 and width 3000.
	 */
	public MapCellField(String  name, Class<?> type) {
		
		this(name, name, type, 1, 3000);
	
	}
	
	public MapCellField(String name, String key,Class<?> type, int align,int width) {
        super();
        this.name = name;
        this.type = type;
        this.key = key;
        this.align = align;
        this.width = width;
    }


    /**
     * Typed as String; this is the column that RowMap.put creates for a key it has not seen.
     */
    public MapCellField(String name, String key) {
	
	    this(name, key, String.class, 1, 3000);
		
	}
	
	 /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Never reports an error, and the value is stored as given without conversion to type.
     */
    public String setFieldValue(Object value, T rowBean) {
        
     
            //放入原始对象
           rowBean.put(key, value);
      
        //执行成功返回空串
        return "";
                
    }


	@Override
	public int getOrder() {

		return 0;
	}

	@Override
	public Class<?> getType() {

		return type;
	}
	
    public Object getFieldValue(T rowBean) throws Exception {
        
        return rowBean.get(key);
        
    }

	@Override
	public String getFieldName() {

		return key;
	}

	@Override
	public int getAlign() {

		return align;
	}

	@Override
	public int getWidth() {

		return width;
	}
	
	/**
	 * RowMap implements this, so FailRowMap supplies an empty initializeCell.
	 */
	public static  interface InitializingCellField{
		
		void initializeCell();
	}
}
