/*
 * Holds one rejected import row as text: the constructor registers a String column per field,
 * keyed by field name and keeping its header, alignment and width. The import then puts values
 * under those keys while error messages build up into one string.
 */
package com.veltezo.nfbird.core.file.impl;

import com.veltezo.nfbird.core.file.CellFieldAndStyle;

import java.util.List;

public class FailRowMap extends RowMap<String> {

	

	/**
	* 错误信息
	*/
	private StringBuilder errorMsg = new StringBuilder();
	

	public <T> FailRowMap(List<? extends CellFieldAndStyle<T>> fields) {

		super();
		
		for(CellFieldAndStyle<T> field :fields){
			
			this.addCellFieldAndStyle(new MapCellField<>(field.getName(),field.getFieldName(),
					String.class, field.getAlign(), field.getWidth()));
		}
	}

	


	public void appendErrorMessage(String msg) {

		appendErrorMessage(msg,";");
	}
	
	/**
	 * The glue goes only between messages: "a" then "b" gives "a;b".
	 */
	public void appendErrorMessage(String msg,String glue) {

		if(errorMsg.length() > 0){
			errorMsg.append(glue).append(msg);
		}else{
			errorMsg.append(msg);
		}
	}



	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg.toString();
	}

	public void initializeCell() {}
	

	
}
