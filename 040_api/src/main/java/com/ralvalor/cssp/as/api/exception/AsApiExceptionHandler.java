/*
 * Turns two groups of AS exceptions into HTTP responses. Each handler copies the exception's
 * status onto the response, then copies its request id, host id, error code and message into a
 * JSON body. Business refusals get an ApiExceptionResponse body; SN and version errors get a
 * ResponseError body.
 */
package com.ralvalor.cssp.as.api.exception;

import com.ralvalor.cssp.as.auth.exception.InvalidApiVersionException;
import com.ralvalor.cssp.as.auth.exception.InvalidSnException;
import com.ralvalor.cssp.restful.auth.exception.AuthException;
import com.ralvalor.cssp.restful.bean.ResponseError;
import com.ralvalor.cssp.restful.exception.ApiExceptionResponse;
import javax.servlet.http.HttpServletResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The AS errors that the restful handlers (122) do not declare: business refusals
 * (CommonBusinessException, 401), an unknown certificate SN and a wrong API version. Answered
 * with their own status and the usual error body.
 */
@ControllerAdvice
public class AsApiExceptionHandler {

    @ExceptionHandler(CommonBusinessException.class)
    @ResponseBody
    public Object handleBusiness(CommonBusinessException e, HttpServletResponse response) {
        // The status is taken from the exception, so each subclass decides its own code.
        response.setStatus(e.getStatus());
        ApiExceptionResponse body = new ApiExceptionResponse();
        body.setRequestId(e.getRequestId());
        body.setHostId(e.getHostId());
        body.setErrCode(e.getErrCode());
        body.setMessage(e.getMessage());
        return body;
    }

    /**
     * The parameter is declared as AuthException, the common supertype of both listed classes;
     * InvalidApiVersionException answers 412 through its getStatus override.
     */
    @ExceptionHandler({InvalidSnException.class, InvalidApiVersionException.class})
    @ResponseBody
    public Object handleAuth(AuthException e, HttpServletResponse response) {
        response.setStatus(e.getStatus());
        ResponseError body = new ResponseError();
        body.setRequestId(e.getRequestId());
        body.setHostId(e.getHostId());
        body.setErrCode(e.getErrCode());
        body.setMessage(e.getMessage());
        return body;
    }
}
