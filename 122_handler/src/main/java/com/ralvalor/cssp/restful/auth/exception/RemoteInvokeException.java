/*
 * AuthException subtype reporting HTTP 412 Precondition Failed; the five-argument constructor can
 * keep the underlying failure as its cause.
 */
package com.ralvalor.cssp.restful.auth.exception;

import org.springframework.http.HttpStatus;

public class RemoteInvokeException extends AuthException {

    private static final long serialVersionUID = 1L;

    public RemoteInvokeException(String hostId, String requestId, String errCode, String message) {
        // Without an underlying failure the cause is null.
        this(hostId, requestId, errCode, message, null);
    }

    public RemoteInvokeException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    @Override
    public int getStatus() {
        return HttpStatus.PRECONDITION_FAILED.value();
    }
}
