/*
 * Thrown for a failed KUEP initialization, keeping the underlying cause for the stack trace.
 */
package com.ralvalor.cssp.key.server.exception;

/**
 * KUEP 初始化异常 
 */
public class KuepInitException extends ServiceException {

	private static final long serialVersionUID = 354186149531450014L;

	public KuepInitException(String msg,Throwable cause) {
		super(msg, cause);
	}
	
}
