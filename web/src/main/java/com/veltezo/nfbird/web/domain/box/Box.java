/*
 * Plain mutable bean for a box: id, title and url, with getters and setters and no logic.
 */
package com.veltezo.nfbird.web.domain.box;

/**
 * 面板（盒子）：标题和地址，地址是以uid和绑定参数渲染的FreeMarker模板
 */
public class Box {
	/**
	 * Boxed Integer, so the id can be null.
	 */
	private Integer id;
	private String title;
	private String url;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
