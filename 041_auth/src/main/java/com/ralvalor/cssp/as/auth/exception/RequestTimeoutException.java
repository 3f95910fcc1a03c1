package com.ralvalor.cssp.as.auth.exception;

/**
 * Client-authentication failure of the @AuthClient aspect, answered by the restful handler of
 * {@link com.ralvalor.cssp.restful.auth.exception.RequestTimeoutException}.
 */
public class RequestTimeoutException extends com.ralvalor.cssp.restful.auth.exception.RequestTimeoutException {

    private static final long serialVersionUID = 1L;

    public RequestTimeoutException(String hostId, String requestId, String errCode, String message) {
        super(hostId, requestId, errCode, message, null);
    }

    public RequestTimeoutException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }
}
