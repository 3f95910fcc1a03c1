/*
 * Lists the error responses of the open auth API. Each constant holds one prebuilt ErrorMessage
 * with an HTTP status, a code string and a snake_case text. handle sets that status on the
 * response and returns the message for the caller to render.
 */
package com.ralvalor.cssp.was.open.auth.action;

import javax.servlet.http.HttpServletResponse;

/**
 * http error code 定义
 *
 */
public enum HttpError {
    MISSING_REQUIRED_PARAMETERS("0X9001", HttpServletResponse.SC_BAD_REQUEST,
            "missing_required_parameters"),

    APPID_NOT_EXIST("0x9002", HttpServletResponse.SC_BAD_REQUEST, "appid_not_exist"),
    SERVER_INTERNAL_EXCEPTION("0x9003", HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
            "server_internal_exception"),

    REQUEST_METHOD_NOT_SUPPORTED("0x9004", HttpServletResponse.SC_METHOD_NOT_ALLOWED,
            "request_method_not_supported"),

    APPINFO_NOT_EXIST("0x9005", HttpServletResponse.SC_NOT_FOUND, "app_not_exist"),

    TICKET_NOT_EXIST("0x9006", HttpServletResponse.SC_FORBIDDEN, "ticket_not_exist"),
    TICKET_IS_INVALID("0x9007", HttpServletResponse.SC_BAD_REQUEST, "ticket_is_invalid");

    private final ErrorMessage msg;

    /**
     * The message is built once per constant, and every handle call returns that same instance, so
     * all callers share it.
     */
    HttpError(String code, int status, String msg) {
        this.msg = new ErrorMessage(status, code, msg);
    }

    public ErrorMessage handle(HttpServletResponse resp) {
        resp.setStatus(msg.getStatus());
        return msg;
    }
}
