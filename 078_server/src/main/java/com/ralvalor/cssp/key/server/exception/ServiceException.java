/*
 * Unchecked, so callers need not declare it. The three constructors forward a message, a cause or
 * both to RuntimeException unchanged.
 */
package com.ralvalor.cssp.key.server.exception;

/**
 * 密钥服务业务异常（基类）
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceException(String msg) {
		super(msg);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
