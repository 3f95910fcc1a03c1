/*
 * Signals a 403 Forbidden API failure by passing host id, request id, error code, message and
 * optional cause up to ApiException and reporting FORBIDDEN as its status.
 */
package com.ralvalor.cssp.account.exception;

import org.springframework.http.HttpStatus;

public class ForbiddenException extends ApiException {

    private static final long serialVersionUID = 5892269543798545505L;

    public ForbiddenException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    public ForbiddenException(String hostId, String requestId, String errCode, String message) {
        // Without a cause, null is passed on.
        super(hostId, requestId, errCode, message, null);
    }

    @Override
    public int getStatus() {
        return HttpStatus.FORBIDDEN.value();
    }

}
