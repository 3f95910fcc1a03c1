/*
 * UnauthorizedException subtype reporting HTTP 401; because it extends UnauthorizedException, any
 * catch of UnauthorizedException or ApiException also catches it.
 */
package com.ralvalor.cssp.restful.exception;

import org.springframework.http.HttpStatus;

public class TicketNotAuthException extends UnauthorizedException {

    private static final long serialVersionUID = 1L;

    public TicketNotAuthException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public TicketNotAuthException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * Returns 401, the same value as UnauthorizedException.getStatus().
     */
    @Override
    public int getStatus() {
        return HttpStatus.UNAUTHORIZED.value();
    }
}
