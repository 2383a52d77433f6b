/*
 * Checked exception thrown by the IM layer, optionally wrapping the underlying cause.
 */
package com.selrelio.exception;

/**
 * IM服务的异常
 */
public class XXException extends Exception {

	private static final long serialVersionUID = 1L;

	public XXException(String message) {
		super(message);
	}

	public XXException(String message, Throwable cause) {
		super(message, cause);
	}
}
