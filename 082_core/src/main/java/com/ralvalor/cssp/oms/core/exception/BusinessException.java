package com.ralvalor.cssp.oms.core.exception;

/** Unchecked business error with a message for the caller. */
public class BusinessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BusinessException(String msg) {
        super(msg);
    }
}
