/*
 * Checked exception for contact service calls that carries an integer error code along with the
 * message and cause.
 */
package com.ralvalor.cssp.ec.contact.service.api.exception;

public class RPCContactException extends Exception {
    
    private static final long serialVersionUID = 1L;
    private int errorCode;

    public RPCContactException(int errorCode, String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
