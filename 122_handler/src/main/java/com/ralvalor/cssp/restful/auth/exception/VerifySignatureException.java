/*
 * AuthException subtype reporting HTTP 400 Bad Request, the same status DecryptException reports.
 */
package com.ralvalor.cssp.restful.auth.exception;

import org.springframework.http.HttpStatus;

public class VerifySignatureException extends AuthException {

    private static final long serialVersionUID = 1L;

    public VerifySignatureException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public VerifySignatureException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * BAD_REQUEST.value() is 400, a different client-error code from the 401 of
     * NotMatchSignatureException.
     */
    @Override
    public int getStatus() {
        return HttpStatus.BAD_REQUEST.value();
    }
}
