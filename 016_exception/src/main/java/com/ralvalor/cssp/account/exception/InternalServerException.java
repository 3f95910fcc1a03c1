/*
 * Unchecked exception for a 500 response, built from the same host id, request id, error code and
 * message as its base.
 */
package com.ralvalor.cssp.account.exception;

import org.springframework.http.HttpStatus;

public class InternalServerException extends ApiException {

    private static final long serialVersionUID = 1L;

    /**
     * Use this form to keep the failure that led to the 500 as the cause.
     */
    public InternalServerException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * The cause is left null.
     */
    public InternalServerException(String hostId, String requestId, String errCode, String message) {
        super(hostId, requestId, errCode, message, null);
    }

    @Override
    public int getStatus() {
        // Always 500. ApiExceptionHandler writes this value as the response status.
        return HttpStatus.INTERNAL_SERVER_ERROR.value();
    }

}
