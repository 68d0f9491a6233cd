package com.veltezo.nfbird.core;

/**
 * @description: 记录错误码和异常描述的实现类需要实现这个接口
 */
public interface ErrorCode {
	/**
	 * 返回错误码
	 * @return String
	 */
	public String getErrorCode();
}
