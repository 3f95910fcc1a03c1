package com.ralvalor.cssp.as.auth.exception;

/**
 * Client-authentication failure of the @AuthClient aspect, answered by the restful handler of
 * {@link com.ralvalor.cssp.restful.auth.exception.InvalidDateException}.
 */
public class InvalidDateException extends com.ralvalor.cssp.restful.auth.exception.InvalidDateException {

    private static final long serialVersionUID = 1L;

    public InvalidDateException(String hostId, String requestId, String errCode, String message) {
        super(hostId, requestId, errCode, message, null);
    }

    public InvalidDateException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }
}
