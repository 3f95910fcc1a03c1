/*
 * AuthException subtype that reports HTTP 412 Precondition Failed and carries the host id, request
 * id and error code of the failing request.
 */
package com.ralvalor.cssp.restful.auth.exception;

import org.springframework.http.HttpStatus;

public class AspectException extends AuthException {

    private static final long serialVersionUID = 1L;

    public AspectException(String hostId, String requestId, String errCode, String message) {
        // Delegates with a null cause, so getCause() returns null.
        this(hostId, requestId, errCode, message, null);
    }

    public AspectException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    @Override
    public int getStatus() {
        return HttpStatus.PRECONDITION_FAILED.value();
    }
}
