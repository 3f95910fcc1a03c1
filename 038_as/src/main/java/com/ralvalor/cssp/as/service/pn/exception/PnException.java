package com.ralvalor.cssp.as.service.pn.exception;

/**
 * 描述: 推送异常
 */
public class PnException extends RuntimeException {

    /**
     * Extends RuntimeException, so the throws clause on PushService.init does not force callers to
     * catch it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new PnException object.
     */
    public PnException() {
	super();
    }

    /**
     * Creates a new PnException object.
     * @param message message
     * @param cause cause
     */
    public PnException(String message, Throwable cause) {
	super(message, cause);
    }

    /**
     * Creates a new PnException object.
     * @param message message
     */
    public PnException(String message) {
	super(message);
    }

}
