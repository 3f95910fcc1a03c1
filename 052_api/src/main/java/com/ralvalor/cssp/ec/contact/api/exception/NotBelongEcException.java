/*
 * Signals that the caller's account belongs to no enterprise. It is reported as HTTP 400 with the
 * fixed error code account_not_belong_ec and no cause, so callers supply only the host id, request
 * id and message.
 */
package com.ralvalor.cssp.ec.contact.api.exception;

import com.ralvalor.cssp.restful.exception.ApiException;

import org.springframework.http.HttpStatus;

public class NotBelongEcException extends ApiException {

    private static final long serialVersionUID = 5828722368805746792L;
    public static final HttpStatus HTTP_STATUS = HttpStatus.BAD_REQUEST;
    public static final String ERROR_CODE = "account_not_belong_ec";

    public NotBelongEcException(String hostId, String requestId, String message) {
        super(hostId, requestId, ERROR_CODE, message, null);
    }

    @Override
    public int getStatus() {
        return HTTP_STATUS.value();
    }

}
