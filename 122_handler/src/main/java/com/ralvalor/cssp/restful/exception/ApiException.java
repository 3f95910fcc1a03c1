/*
 * Base for REST API errors holding a host id, request id and error code beside the message and
 * cause; each subclass fixes the HTTP status through getStatus.
 */
package com.ralvalor.cssp.restful.exception;

/**
 * REST API error: the handler answers with getStatus() and an ApiExceptionResponse body.
 */
public abstract class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String hostId;
    private final String requestId;
    private final String errCode;

    public ApiException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        // Message and cause are kept by RuntimeException; the three ids are final and set only
        // here.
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
