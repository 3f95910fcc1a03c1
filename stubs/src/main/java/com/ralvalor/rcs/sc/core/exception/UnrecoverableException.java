// Stand-in for the maker's second message service client: a failure that a retry won't mend.
package com.ralvalor.rcs.sc.core.exception;

public class UnrecoverableException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnrecoverableException(String message, Throwable cause) {
        super(message, cause);
    }
}
