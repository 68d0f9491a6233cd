/*
 * A HashMap row that also describes its own columns so it can be exported as RowFields: keys keeps
 * column order and fieldmap each column's MapCellField. put registers a new key with a default
 * String column. addCellFieldAndStyle adds or replaces a column description while a key keeps its
 * first position.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.file.RowFields;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class RowMap<V> extends HashMap<String, V> implements RowFields<Map<String, V>>,MapCellField.InitializingCellField {

	
	/**
	* 用于保存字段的顺序
	*/
	protected List<String> keys = new ArrayList<>();
	
	/**
	* 用于保存字段的描述信息
	*/
	protected Map<String, MapCellField<Map<String, V>>> fieldmap = new HashMap<>();
	
	

	@Override
	public List<MapCellField<Map<String, V>>> getOrderFields() {

		// Built fresh on each call in the order keys were first added, so callers can change this
		// list without affecting the row.
		List<MapCellField<Map<String, V>>> fields = new ArrayList<>();

		for (String key : keys) {

			fields.add(fieldmap.get(key));
		}

		return fields;
	}

	@Override
	public V put(String key, V value) {
		
		if (!keys.contains(key)) {
			// An existing description, for example one set by addCellFieldAndStyle, is kept rather
			// than replaced by the default.
			if(!fieldmap.containsKey(key)){
				fieldmap.put(key, new MapCellField<Map<String, V>>(key,key));
			}
			keys.add(key);
		}
		return super.put(key, value);
	}

	public void addCellFieldAndStyle(MapCellField cellFieldAndStyle) {
	    if (!keys.contains(cellFieldAndStyle.getFieldName())) {
			keys.add(cellFieldAndStyle.getFieldName());
		}
		//放入映射中
		fieldmap.put(cellFieldAndStyle.getFieldName(), cellFieldAndStyle);
		
	}

	@Override
	public boolean showHeader() {

		return true;
	}

	
}
