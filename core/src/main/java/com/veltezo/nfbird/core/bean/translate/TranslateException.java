/*
 * Checked exception that carries only an underlying cause.
 */
package com.veltezo.nfbird.core.bean.translate;

/**
 * 属性转换异常, 包装底层原因
 */
public class TranslateException extends Exception {
	private static final long serialVersionUID = 1L;

	public TranslateException(Throwable cause) {
		super(cause);
	}
}
