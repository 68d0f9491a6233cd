/*
 * A checked exception that takes its code and base message from an ErrorDefinition, can add detail
 * text or a cause, and puts the code ahead of the message in getLocalizedMessage. fromJsonNode
 * builds one from a JSON error object.
 */
package com.veltezo.nfbird.utils.execption;

import com.fasterxml.jackson.databind.JsonNode;

public class ErrorCodeException extends Exception implements ErrorCode {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public ErrorCodeException(ErrorDefinition errorCode) {
		super(errorCode.getMessage());
		setErrorCode(errorCode.getErrorCode());
	}

	public ErrorCodeException(ErrorDefinition errorCode, String message) {
		// Example: message "bad input" with detail "id" gives "bad input:id".
		super(errorCode.getMessage() + ":" + message);
		setErrorCode(errorCode.getErrorCode());
	}

	public ErrorCodeException(ErrorDefinition errorCode, Throwable cause) {
		super(errorCode.getMessage(), cause);
		setErrorCode(errorCode.getErrorCode());
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String getLocalizedMessage() {
		StringBuilder buffer = new StringBuilder();
		// With code "E01" this yields "E01-bad input:id". Throwable.toString uses this method, so
		// it shows the code as well, and a null code prints as "null-".
		buffer.append(errorCode).append("-");
		buffer.append(super.getLocalizedMessage());
		return buffer.toString();
	}
	
	/**
	 * resolve from JsonNode
	 */
	public static ErrorCodeException fromJsonNode(final JsonNode node) {
		// Missing or null "errorCode" or "msg" fields become empty strings rather than "null".
		return new ErrorCodeException(new ErrorDefinition() {
			// The constructor reads both values once, so later changes to the node do not alter
			// the exception, and a numeric field becomes its text form.
			@Override
			public String getErrorCode() {
				return node.hasNonNull("errorCode") ? node.path("errorCode").asText() : "";
			}

			@Override
			public String getMessage() {
				return node.hasNonNull("msg") ? node.path("msg").asText() : "";
			}
		});
	}

}
