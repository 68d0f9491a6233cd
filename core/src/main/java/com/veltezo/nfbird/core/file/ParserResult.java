/*
 * Holds the output of an import: rows parsed into beans, and rows that failed, kept as FailRowMap
 * entries. If a setter has nulled a list, the add methods create a new one, and getRowBeanCount
 * treats a null list as zero.
 */
package com.veltezo.nfbird.core.file;

import com.veltezo.nfbird.core.file.impl.FailRowMap;

import java.util.ArrayList;
import java.util.List;

/**
 * excel解析结果
 * 
 *
 * @param <T>
 */
public class ParserResult<T> {

	private List<T> rowBeans = new ArrayList();

	private List<FailRowMap> failRows = new ArrayList();


	public List<T> getRowBeans() {
		return rowBeans;
	}

	/**
	 * 行对象数量
	 */
	public int getRowBeanCount() {
		if (rowBeans == null) {
			return 0;
		} else {
			return rowBeans.size();
		}
	}

	public void setRowBeans(List<T> rowBeans) {
		this.rowBeans = rowBeans;
	}

	public void addRowBean(T t) {
		if (rowBeans == null) {
			rowBeans = new ArrayList();
		}
		rowBeans.add(t);
	}

	public List<FailRowMap> getFailRows() {
		return failRows;
	}

	public void setFailRows(List<FailRowMap> failRows) {
		this.failRows = failRows;
	}

	public void addFailRow(FailRowMap rowBean) {
		if (failRows == null) {
			failRows = new ArrayList();
		}
		failRows.add(rowBean);
	}
}
