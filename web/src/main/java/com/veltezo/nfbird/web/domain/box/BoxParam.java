/*
 * Plain mutable bean for one name/value parameter of a box binding, linked to it by boxBindingId.
 */
package com.veltezo.nfbird.web.domain.box;

/**
 * 面板绑定的参数
 */
public class BoxParam {
	private Integer id;
	/**
	 * Holds a BoxBinding id. Nothing here stops several parameters from pointing at the same
	 * binding.
	 */
	private Integer boxBindingId;
	private String name;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getBoxBindingId() {
		return boxBindingId;
	}

	public void setBoxBindingId(Integer boxBindingId) {
		this.boxBindingId = boxBindingId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
