/*
 * AuthException subtype reporting HTTP 500 Internal Server Error, the same status EncryptException
 * uses.
 */
package com.ralvalor.cssp.restful.auth.exception;

import org.springframework.http.HttpStatus;

public class SignException extends AuthException {

    private static final long serialVersionUID = 1L;

    public SignException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    /**
     * Keeps the underlying failure as cause alongside the three ids and the message.
     */
    public SignException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    @Override
    public int getStatus() {
        return HttpStatus.INTERNAL_SERVER_ERROR.value();
    }
}
