/*
 * Represents an authentication business failure carrying a host id, request id, error code and
 * message, and overrides the status so that every instance maps to HTTP 401 Unauthorized. The
 * shorter constructor passes a null cause to the full one.
 */
package com.ralvalor.cssp.as.api.exception;

import com.ralvalor.cssp.restful.exception.ApiException;

import org.springframework.http.HttpStatus;

/**
 * 通用认证业务异常
 */
public class CommonBusinessException extends ApiException {

	private static final long serialVersionUID = 1L;

	public CommonBusinessException(String hostId, String requestId, String errCode,
            String message) {
		this(hostId, requestId, errCode, message, null);
	}
	
	public CommonBusinessException(String hostId, String requestId,  String errCode,
            String message, Throwable cause) {
		super(hostId, requestId,errCode, message, cause);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ralvalor.cssp.restful.exception.ApiException#getStatus()
	 */
	public int getStatus() {
		return HttpStatus.UNAUTHORIZED.value();
	}
}
