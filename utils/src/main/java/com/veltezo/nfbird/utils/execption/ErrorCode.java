package com.veltezo.nfbird.utils.execption;

/**
 * Anything that carries a machine-readable error code.
 */
public interface ErrorCode {
	/**
	 * get error code
	 */
	String getErrorCode();
}
