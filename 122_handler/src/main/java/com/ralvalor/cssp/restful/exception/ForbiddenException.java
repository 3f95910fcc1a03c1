/*
 * ApiException subtype reporting HTTP 403 Forbidden; its constructors forward everything to
 * ApiException.
 */
package com.ralvalor.cssp.restful.exception;

import org.springframework.http.HttpStatus;

public class ForbiddenException extends ApiException {

    private static final long serialVersionUID = 1L;

    public ForbiddenException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public ForbiddenException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * FORBIDDEN.value() is 403, and no other ApiException subtype here uses it.
     */
    @Override
    public int getStatus() {
        return HttpStatus.FORBIDDEN.value();
    }
}
