/*
 * Checked exception for this module, built from a message, a cause or both; each constructor
 * passes its arguments unchanged to Exception, including the suppression and stack-trace switches.
 */
package com.ralvalor.cssp.ams.core.exception;

public class AmsException extends  Exception{
    private static final long serialVersionUID = 1L;

    public AmsException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public AmsException(String message, Throwable cause) {
        super(message, cause);
    }

    public AmsException(String message) {
        super(message);
    }

    public AmsException(Throwable cause) {
        super(cause);
    }
}
