/*
 * Subtype of CorruptedException that adds no fields or behaviour, letting callers catch it alone
 * or through the parent; every constructor passes its arguments straight up.
 */
package com.ralvalor.cssp.open.web.exception;

public class LackofArgsException extends CorruptedException {

    private static final long serialVersionUID = 6878200373841863351L;

    public LackofArgsException() {
    }

    public LackofArgsException(String message, Throwable cause) {
        super(message, cause);
    }

    public LackofArgsException(String message) {
        super(message);
    }

    public LackofArgsException(Throwable cause) {
        super(cause);
    }

}
