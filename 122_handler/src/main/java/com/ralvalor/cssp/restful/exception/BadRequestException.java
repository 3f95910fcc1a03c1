/*
 * ApiException subtype reporting HTTP 400 Bad Request; the handler test expects its four values
 * back unchanged in the body.
 */
package com.ralvalor.cssp.restful.exception;

import org.springframework.http.HttpStatus;

public class BadRequestException extends ApiException {

    private static final long serialVersionUID = 1L;

    /**
     * Four-argument form: the cause is null.
     */
    public BadRequestException(String hostId, String requestId, String errCode, String message) {
        this(hostId, requestId, errCode, message, null);
    }

    public BadRequestException(String hostId, String requestId, String errCode, String message, Throwable cause) {
        super(hostId, requestId, errCode, message, cause);
    }

    @Override
    public int getStatus() {
        return HttpStatus.BAD_REQUEST.value();
    }
}
