/*
 * Turns exceptions thrown from Spring MVC controllers into an HTTP status plus an ErrorMsg body
 * written as the response. ApiException supplies its own status, host id, request id and code.
 * Unreadable request bodies and unsupported HTTP methods map to 400 with code
 * request_params_error, and any other exception maps to 500. For these framework exceptions, the
 * host id comes from the shared Config.HOST_ID, a fresh random UUID serves as the request id, and
 * the exception is logged.
 */
package com.ralvalor.cssp.account.exception.handler;

import com.ralvalor.cssp.account.exception.ApiException;
import com.ralvalor.cssp.account.exception.config.Config;
import com.ralvalor.cssp.account.exception.pojo.ErrorMsg;

import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ApiExceptionHandler {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @ExceptionHandler(ApiException.class)
    @ResponseBody
    public Object convertApiException(ApiException exception, HttpServletResponse response) {
        // The status comes from the subclass override, so a ForbiddenException yields 403; unlike
        // the other handlers, this one logs nothing.
        response.setStatus(exception.getStatus());
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.setHostId(exception.getHostId());
        errorMsg.setRequestId(exception.getRequestId());
        errorMsg.setErrCode(exception.getErrCode());
        errorMsg.setMessage(exception.getMessage());
        return errorMsg;
    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseBody
    public Object convertException(HttpMessageNotReadableException exception, HttpServletResponse response) {
        response.setStatus(HttpStatus.BAD_REQUEST.value());
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.setHostId(Config.HOST_ID);
        // Framework exceptions carry no request id, so a new random UUID is generated for each
        // response.
        errorMsg.setRequestId(UUID.randomUUID().toString());
        errorMsg.setErrCode("request_params_error");
        errorMsg.setMessage("请求参数错误");
        logger.error("Spring映射终端请求参数异常", exception);
        return errorMsg;
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    @ResponseBody
    public Object convertException(HttpRequestMethodNotSupportedException exception, HttpServletResponse response) {
        // A wrong HTTP method is also answered with 400 and the same request_params_error code,
        // not 405.
        response.setStatus(HttpStatus.BAD_REQUEST.value());
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.setHostId(Config.HOST_ID);
        errorMsg.setRequestId(UUID.randomUUID().toString());
        errorMsg.setErrCode("request_params_error");
        errorMsg.setMessage("请求method与接口要求不符");
        logger.error("客户端请求method与API要求不符", exception);
        return errorMsg;
    }

    /**
     * Catch-all: Spring picks the most specific matching handler, so this runs only for exceptions
     * the three handlers above do not match, and it answers 500.
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public Object convertException(Exception exception, HttpServletResponse response) {
        response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        ErrorMsg errorMsg = new ErrorMsg();
        errorMsg.setHostId(Config.HOST_ID);
        errorMsg.setRequestId(UUID.randomUUID().toString());
        errorMsg.setErrCode("internal_server_error");
        errorMsg.setMessage("服务器内部错误");
        logger.error("服务器内部错误", exception);
        return errorMsg;
    }
}
