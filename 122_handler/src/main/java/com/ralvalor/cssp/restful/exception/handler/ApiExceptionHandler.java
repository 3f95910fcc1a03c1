/*
 * Turns API and auth exceptions thrown from Spring MVC controllers into an HTTP status plus a
 * JSON-style error body. Each handler is chosen by Spring from its @ExceptionHandler type. It
 * calls saveLog, sets the status directly on the servlet response, and returns a bean that
 * @ResponseBody writes out. ApiException subtypes become an ApiExceptionResponse through convert.
 * The five auth-related exceptions become a ResponseError through convertError. Both builders copy
 * the same four fields: request id, host id, error code and message.
 */
package com.ralvalor.cssp.restful.exception.handler;

import com.ralvalor.cssp.restful.auth.exception.AuthException;
import com.ralvalor.cssp.restful.auth.exception.DecryptException;
import com.ralvalor.cssp.restful.auth.exception.EncryptException;
import com.ralvalor.cssp.restful.auth.exception.NotMatchSignatureException;
import com.ralvalor.cssp.restful.auth.exception.SignException;
import com.ralvalor.cssp.restful.auth.exception.VerifySignatureException;
import com.ralvalor.cssp.restful.bean.ResponseError;
import com.ralvalor.cssp.restful.exception.ApiException;
import com.ralvalor.cssp.restful.exception.ApiExceptionResponse;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.ForbiddenException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.restful.exception.ResourceConflictException;
import com.ralvalor.cssp.restful.exception.ResourceNotFoundException;
import com.ralvalor.cssp.restful.exception.UnauthorizedException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @ClassName: ApiExceptionHandler
 * @Description: Spring MVC 异常信息处理器, 集成这个类将能兼容 Api Exception, 返回固定格式的错误结果,
 * 其子类可以继承这个类并实现自己的 Aop 异常统一处理
 * <p>
 * 支持的异常: {@link BadRequestException}, {@link ResourceNotFoundException}, {@link ResourceConflictException}
 * {@link UnauthorizedException}, {@link ForbiddenException}, {@link InternalServerException}
 */

@ControllerAdvice
public class ApiExceptionHandler {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @ExceptionHandler(BadRequestException.class)
    @ResponseBody
    public Object handleBadRequest(BadRequestException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.BAD_REQUEST.value());
        return this.convert(exception);
    }


    /**
     * Same pattern as the bad-request handler, giving 404 for ResourceNotFoundException.
     */
    @ExceptionHandler(ResourceNotFoundException.class)
    @ResponseBody
    public Object handleNotFound(ResourceNotFoundException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.NOT_FOUND.value());
        return this.convert(exception);
    }

    /**
     * Same pattern, giving 409 for ResourceConflictException.
     */
    @ExceptionHandler(ResourceConflictException.class)
    @ResponseBody
    public Object handleConflict(ResourceConflictException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.CONFLICT.value());
        return this.convert(exception);
    }


    /**
     * Same pattern, giving 401 for UnauthorizedException.
     */
    @ExceptionHandler(UnauthorizedException.class)
    @ResponseBody
    public Object handleUnauthorized(UnauthorizedException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.UNAUTHORIZED.value());
        return this.convert(exception);
    }

    /**
     * Same pattern, giving 403 for ForbiddenException.
     */
    @ExceptionHandler(ForbiddenException.class)
    @ResponseBody
    public Object handleForbidden(ForbiddenException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.FORBIDDEN.value());
        return this.convert(exception);
    }

    /**
     * Answers InternalServerException with 500. It shares its method name with the forbidden
     * handler as an overload; Spring routes by the annotation's exception type, not by method
     * name.
     */
    @ExceptionHandler(InternalServerException.class)
    @ResponseBody
    public Object handleForbidden(InternalServerException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return this.convert(exception);
    }

    /**
     * Any other ApiException (e.g. a REST app's own subclass) answers with its own getStatus().
     */
    @ExceptionHandler(ApiException.class)
    @ResponseBody
    public Object handleApiException(ApiException exception, HttpServletResponse httpResponse) {
        this.saveLog(exception);
        // Spring prefers the handler whose declared type is nearest in the exception's hierarchy.
        // So a BadRequestException reaches handleBadRequest, and only ApiException types without
        // their own handler land here; the int from getStatus() is used unchanged.
        httpResponse.setStatus(exception.getStatus());
        return this.convert(exception);
    }

    /**
     * Public so that subclasses of this advice can build the same body shape. The message is
     * Throwable.getMessage(), which is null when the exception was created without one.
     */
    public ApiExceptionResponse convert(ApiException exception) {
        ApiExceptionResponse response = new ApiExceptionResponse();
        response.setRequestId(exception.getRequestId());
        response.setHostId(exception.getHostId());
        response.setErrCode(exception.getErrCode());
        response.setMessage(exception.getMessage());
        return response;
    }


    /**
     * These five handlers take AuthException subtypes. Decrypt and signature-verification failures
     * give 400, encrypt and sign failures give 500, and a signature mismatch gives 401.
     * AuthExceptionHandler's catch-all for AuthException can also match these types, so which
     * advice answers depends on the order in which Spring consults the two advice beans.
     */
    @ExceptionHandler(DecryptException.class)
    @ResponseBody
    public Object handleDecrypt(DecryptException exception, HttpServletResponse httpResponse) {
    	this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.BAD_REQUEST.value());
        return this.convertError(exception);
    }
    
    @ExceptionHandler(EncryptException.class)
    @ResponseBody
    public Object handleEncrypt(EncryptException exception, HttpServletResponse httpResponse) {
    	this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return this.convertError(exception);
    }
    
    @ExceptionHandler(SignException.class)
    @ResponseBody
    public Object handleSign(SignException exception, HttpServletResponse httpResponse) {
    	this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
        return this.convertError(exception);
    }
    
    @ExceptionHandler(VerifySignatureException.class)
    @ResponseBody
    public Object handleVerifySignature(VerifySignatureException exception, HttpServletResponse httpResponse) {
    	this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.BAD_REQUEST.value());
        return this.convertError(exception);
    }
    
    @ExceptionHandler(NotMatchSignatureException.class)
    @ResponseBody
    public Object handleNotMatchSignature(NotMatchSignatureException exception, HttpServletResponse httpResponse) {
    	this.saveLog(exception);
        httpResponse.setStatus(HttpStatus.UNAUTHORIZED.value());
        return this.convertError(exception);
    }
    
    /**
     * Mirrors convert field for field, but fills a ResponseError because AuthException is not
     * taken by convert.
     */
    public ResponseError convertError(AuthException exception) {
    	ResponseError response = new ResponseError();
        response.setRequestId(exception.getRequestId());
        response.setHostId(exception.getHostId());
        response.setErrCode(exception.getErrCode());
        response.setMessage(exception.getMessage());
        return response;
    }

    /**
     * Every handler here calls saveLog before setting the status. The overload is picked at
     * compile time from the handler parameter's declared type. The body reads the cause and
     * discards it.
     */
    public void saveLog(ApiException exception) {
        exception.getCause();
    }
    
    /**
     * The AuthException counterpart, used by the five auth handlers above.
     */
    public void saveLog(AuthException exception) {
        exception.getCause();
    }
    
}
