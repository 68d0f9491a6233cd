/*
 * Name/value pair set only in the constructor and read through getters. There are no setters.
 */
package com.veltezo.nfbird.web.plugin.transfer;

/**
 * 一个传递参数：名称和值
 */
public class TransferItem {
	private String name;
	private String value;

	public TransferItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
