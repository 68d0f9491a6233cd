/*
 * Failure response body. success is fixed to false, while errorCode and msg are settable and stay
 * null until set.
 */
package com.veltezo.nfbird.web.method;

import com.veltezo.nfbird.web.method.returnval.ResponseData;

/**
 * 失败时返回的json数据：success为false，带错误码和错误信息
 */
public class FailData implements ResponseData {

	private String errorCode;

	private String msg;

	@Override
	public boolean isSuccess() {
		return false;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
