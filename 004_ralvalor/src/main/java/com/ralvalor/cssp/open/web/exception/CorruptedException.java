/*
 * Checked base exception that three other exceptions in this package extend, so one catch of this
 * type handles them all; each constructor only forwards to Exception.
 */
package com.ralvalor.cssp.open.web.exception;

public class CorruptedException extends Exception {

    private static final long serialVersionUID = 6878200373841863351L;

    public CorruptedException() {
    }

    public CorruptedException(String message, Throwable cause) {
        super(message, cause);
    }

    public CorruptedException(String message) {
        super(message);
    }

    public CorruptedException(Throwable cause) {
        super(cause);
    }

}
