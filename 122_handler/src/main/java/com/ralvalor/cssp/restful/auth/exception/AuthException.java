/*
 * Base for authentication errors holding a host id, request id and error code beside the message
 * and cause; each subclass picks the HTTP status.
 */
package com.ralvalor.cssp.restful.auth.exception;

/**
 * Client-authentication error: the handlers answer with a ResponseError body.
 */
public abstract class AuthException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String hostId;
    private final String requestId;
    private final String errCode;

    public AuthException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        // Message and cause go to RuntimeException, so getMessage() and getCause() return them;
        // the three ids are final and fixed here.
        super(message, cause);
        this.hostId = hostId;
        this.requestId = requestId;
        this.errCode = errCode;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrCode() {
        return errCode;
    }

    public abstract int getStatus();
}
