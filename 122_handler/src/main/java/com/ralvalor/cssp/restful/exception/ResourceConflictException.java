/*
 * ApiException subtype reporting HTTP 409 Conflict; the five-argument form keeps an underlying
 * exception as cause.
 */
package com.ralvalor.cssp.restful.exception;

import org.springframework.http.HttpStatus;

public class ResourceConflictException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ResourceConflictException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public ResourceConflictException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * CONFLICT.value() is 409; the test checks only this status, not the body.
     */
    @Override
    public int getStatus() {
        return HttpStatus.CONFLICT.value();
    }
}
