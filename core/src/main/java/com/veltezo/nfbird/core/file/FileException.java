/*
 * Checked exception for file import and export, built from a message, a cause or both; the export
 * test expects it for an empty list.
 */
package com.veltezo.nfbird.core.file;

/**
 * 文件导入导出异常
 */
public class FileException extends Exception {
	private static final long serialVersionUID = 1L;

	public FileException(String message) {
		super(message);
	}

	public FileException(Throwable cause) {
		super(cause);
	}

	public FileException(String message, Throwable cause) {
		super(message, cause);
	}
}
