/*
 * Contract for a JSON response body that reports success through isSuccess.
 */
package com.veltezo.nfbird.web.method.returnval;

/**
 * json返回bean的数据结构
 */
public interface ResponseData {

	boolean isSuccess();
}
