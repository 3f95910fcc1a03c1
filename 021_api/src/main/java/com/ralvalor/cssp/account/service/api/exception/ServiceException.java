/*
 * Unchecked exception that holds only a message, with no cause or status.
 */
package com.ralvalor.cssp.account.service.api.exception;

public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String msg) {
        super(msg);
    }
}
