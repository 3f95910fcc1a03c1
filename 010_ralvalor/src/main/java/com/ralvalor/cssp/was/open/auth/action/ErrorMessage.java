/*
 * Immutable value object: the constructor fixes status, code and msg once, and each getter returns
 * its field unchanged, with no validation or defaults.
 */
package com.ralvalor.cssp.was.open.auth.action;

/**
 * JSON error body {status, code, msg} of an HttpError.
 */
public class ErrorMessage {

    private final int status;
    private final String code;
    private final String msg;

    public ErrorMessage(int status, String code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
    }

    public int getStatus() { return status; }
    public String getCode() { return code; }
    public String getMsg() { return msg; }
}
