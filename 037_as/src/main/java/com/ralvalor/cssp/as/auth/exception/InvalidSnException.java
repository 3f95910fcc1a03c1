/*
 * Authentication exception that carries host id, request id and error code, and reports HTTP 400
 * as its status.
 */
package com.ralvalor.cssp.as.auth.exception;

import com.ralvalor.cssp.restful.auth.exception.AuthException;

import org.springframework.http.HttpStatus;

/**
 * SN不合法异常
 */
public class InvalidSnException extends AuthException{


    private static final long serialVersionUID = -4926703811347116508L;

    //http状态，前端将作为http的状态码返回给调用方。
    public static final HttpStatus HTTP_STATUS = HttpStatus.BAD_REQUEST;

    /**
     * Delegates to the full constructor with a null cause.
     */
    public InvalidSnException(String hostId, String requestId, String errCode, String message){
        this(hostId, requestId, errCode, message, null);
    }
    public InvalidSnException(String hostId, String requestId, String errCode, String message, Throwable cause){
        super(hostId, requestId, errCode, message, cause);
    }


    /**
     * Reports the status code from HTTP_STATUS, so 400.
     */
    @Override
    public int getStatus() {
        return HTTP_STATUS.value();
    }
}
