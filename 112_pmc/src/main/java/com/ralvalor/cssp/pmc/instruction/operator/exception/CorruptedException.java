/*
 * Checked base exception for instruction-result errors. The three subclasses in this package
 * extend it, so one catch of CorruptedException covers all of them, and each constructor forwards
 * message and cause to Exception unchanged.
 */
package com.ralvalor.cssp.pmc.instruction.operator.exception;

public class CorruptedException extends Exception {

    private static final long serialVersionUID = 6878200373841863351L;

    public CorruptedException() {
        super();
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
