/*
 * Reports a version mismatch as an AuthException whose HTTP status is always 412, whatever the
 * constructor receives, with no cause attached. AsApiExceptionHandler.handleAuth copies that
 * status and the error fields into the response.
 */
package com.ralvalor.cssp.as.auth.exception;

import com.ralvalor.cssp.restful.auth.exception.AuthException;
import org.springframework.http.HttpStatus;

/**
 * The client's x-at-version differs from the required api.version (HTTP 412).
 */
public class InvalidApiVersionException extends AuthException {

    private static final long serialVersionUID = 1L;

    public InvalidApiVersionException(String hostId, String requestId, String errCode, String message) {
        super(hostId, requestId, errCode, message, null);
    }

    @Override
    public int getStatus() {
        return HttpStatus.PRECONDITION_FAILED.value();
    }
}
