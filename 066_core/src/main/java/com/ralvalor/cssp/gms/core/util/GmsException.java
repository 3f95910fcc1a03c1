/*
 * Checked exception whose constructors each pass their arguments straight to Exception's matching
 * constructor.
 */
package com.ralvalor.cssp.gms.core.util;

/** 
 *         GmsException GMS异常
 */
public class GmsException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Lets callers turn off suppressed-exception recording and stack-trace capture.
	 */
	public GmsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public GmsException(String message, Throwable cause) {
		super(message, cause);
	}

	public GmsException(String message) {
		super(message);
	}

	public GmsException(Throwable cause) {
		super(cause);
	}

}
