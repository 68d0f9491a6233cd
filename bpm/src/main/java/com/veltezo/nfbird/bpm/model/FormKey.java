package com.veltezo.nfbird.bpm.model;

/**
 * @ClassName: FormKey
 * @Description:  提供节点的表单标识
 */
public interface FormKey {

	/**
	 * @Title: getFormKey
	 * @Description:  返回表单标识
	 */
	String getFormKey();
	
}
