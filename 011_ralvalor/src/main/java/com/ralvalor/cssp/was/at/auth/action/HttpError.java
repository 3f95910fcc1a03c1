/*
 * Fixed catalogue of API errors. Each constant pairs a hex-style code, an HttpServletResponse
 * status and a snake_case message in one ErrorMessage built once when the enum loads. handle()
 * applies that status to a response and returns the message, which BaseAction.renderError
 * serializes into the body.
 */
package com.ralvalor.cssp.was.at.auth.action;

import javax.servlet.http.HttpServletResponse;

/**
 * 错误的定义.
 * 
 * 
 */

public enum HttpError {

    /**
     * 缺少请求中的必要参数
     */
    MISSING_REQUIRED_PARAMETERS("0X8001", HttpServletResponse.SC_BAD_REQUEST,
            "missing_required_parameters"),
    /**
     * cardId在系统中不存在
     */
    CARDID_NOT_EXIST("0x8002", HttpServletResponse.SC_BAD_REQUEST,
            "cardid_not_exist"),
    /**
     * 服务器内部错误
     */
    SERVER_INTERNAL_EXCEPTION("0x8003",
            HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "server_internal_exception"),
    /**
     * 请求方法不支持
     */
    REQUEST_METHOD_NOT_SUPPORTED("0x8004",
            HttpServletResponse.SC_METHOD_NOT_ALLOWED, "request_method_not_supported"),
    /**
     * 应用信息在系统中不存在
     */
    APPINFO_NOT_EXIST("0x8005",
            HttpServletResponse.SC_NOT_FOUND, "app_not_exist"),
    /**
     * Ticket在系统中不存在
     */
    TICKET_NOT_EXIST("0x8006",
            HttpServletResponse.SC_FORBIDDEN, "ticket_not_exist"),
    /**
     * Ticket格式非法
     */
    TICKET_IS_INVALID("0x8007",
    		HttpServletResponse.SC_BAD_REQUEST, "ticket_is_invalid"),;
    /**
     * Each constant has one message instance, returned to every request that renders this error.
     */
    private final ErrorMessage msg;

    private HttpError(String code, int status, String msg) {
        // The constructor takes (code, status, msg), but ErrorMessage is built with status first
        // and code second.
        this.msg = new ErrorMessage(status, code, msg);
    }

    /**
     * 将异常信息设置到response里面
     * @return
     */
    public ErrorMessage handle(HttpServletResponse resp) {
        // Only the status is set here; writing the body is left to the caller.
        resp.setStatus(msg.getStatus());
        return this.msg;
    }
}
