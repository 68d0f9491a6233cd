/*
 * Plain mutable bean that places a box, referenced by boxId, for a target named by bindingId and
 * bindingIdType, on a page at a column and row. It also holds a title of its own. The setters
 * accept any value, null included, so the U/R codes and the 1-based positions are not enforced
 * here.
 */
package com.veltezo.nfbird.web.domain.box;

/**
 * 面板绑定：把面板绑定到用户（"U"）或角色（"R"）的页面上，列和行从1开始
 */
public class BoxBinding {
	private Integer id;
	private Integer boxId;
	private String bindingId;
	private String bindingIdType;
	private String pageId;
	/**
	 * Both positions are Short and may be null. No setter checks that they start from 1.
	 */
	private Short columnIndex;
	private Short rowIndex;
	/**
	 * Stored on the binding itself, apart from the Box's own title.
	 */
	private String boxTitle;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getBoxId() {
		return boxId;
	}

	public void setBoxId(Integer boxId) {
		this.boxId = boxId;
	}

	public String getBindingId() {
		return bindingId;
	}

	public void setBindingId(String bindingId) {
		this.bindingId = bindingId;
	}

	public String getBindingIdType() {
		return bindingIdType;
	}

	public void setBindingIdType(String bindingIdType) {
		this.bindingIdType = bindingIdType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public Short getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(Short columnIndex) {
		this.columnIndex = columnIndex;
	}

	public Short getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Short rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getBoxTitle() {
		return boxTitle;
	}

	public void setBoxTitle(String boxTitle) {
		this.boxTitle = boxTitle;
	}
}
