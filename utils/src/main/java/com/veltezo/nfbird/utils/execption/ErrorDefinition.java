package com.veltezo.nfbird.utils.execption;

/**
 * An error code paired with its human-readable message.
 */
public interface ErrorDefinition extends ErrorCode {
	/**
	 * get error message
	 */
	String getMessage();
}
