/*
 * Unchecked exception that carries a host id, a request id and an error code next to the message
 * and cause. Each subclass fixes the HTTP status by implementing getStatus.
 */
package com.ralvalor.cssp.account.exception;

/**
 * Base of the REST errors that ApiExceptionHandler turns into an ErrorMsg with getStatus().
 */
public abstract class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The three ids are final, so they are set once in the constructor and never change.
     */
    private final String hostId;
    private final String requestId;
    private final String errCode;

    /**
     * The cause may be null; each subclass's four-argument constructor passes null here.
     */
    public ApiException(String hostId, String requestId, String errCode, String message, Throwable cause) {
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
