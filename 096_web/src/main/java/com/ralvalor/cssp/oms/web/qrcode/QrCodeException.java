/*
 * Unchecked exception for QR code failures, with factories for a plain message or for a
 * MessageFormat pattern filled from arguments.
 */
package com.ralvalor.cssp.oms.web.qrcode;

import java.text.MessageFormat;

/** Failure while making or reading a QR code. */
public class QrCodeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public QrCodeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public static QrCodeException get(String msg) {
        return new QrCodeException(msg, null);
    }

    /**
     * For example, the pattern "bad {0}" with the argument 5 gives "bad 5".
     */
    public static QrCodeException get(String pattern, Throwable cause, Object... args) {
        return new QrCodeException(MessageFormat.format(pattern, args), cause);
    }
}
