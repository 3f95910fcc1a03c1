/*
 * AuthException subtype reporting 401 Unauthorized, the only one of the AuthException subtypes
 * here with that status.
 */
package com.ralvalor.cssp.restful.auth.exception;

import org.springframework.http.HttpStatus;

public class NotMatchSignatureException extends AuthException {

    private static final long serialVersionUID = 1L;

    public NotMatchSignatureException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public NotMatchSignatureException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    /**
     * UNAUTHORIZED.value() is 401; the handler test expects it together with the given requestId
     * in the body.
     */
    @Override
    public int getStatus() {
        return HttpStatus.UNAUTHORIZED.value();
    }
}
