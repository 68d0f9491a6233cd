/*
 * Checked exception carrying only a cause; EnumTranslaterTest shows it wrapping a reflection
 * failure.
 */
package com.veltezo.nfbird.translation;

/**
 * 转换过程中抛出的异常, 包装底层原因。
 */
public class TranslateException extends Exception {
	private static final long serialVersionUID = 1L;

	public TranslateException(Throwable cause) {
		super(cause);
	}
}
