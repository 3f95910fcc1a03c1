/*
 * Maps authentication-stage exceptions to HTTP error responses. Each specific handler is annotated
 * with @ResponseStatus(PRECONDITION_FAILED), so Spring sets 412 itself, and the method only builds
 * the body. The catch-all for AuthException instead copies the status the exception carries. Every
 * response body comes from convertError, which fills a ResponseError and logs it at debug level.
 */
package com.ralvalor.cssp.restful.exception.handler;

import com.ralvalor.cssp.restful.auth.exception.AspectException;
import com.ralvalor.cssp.restful.auth.exception.AuthException;
import com.ralvalor.cssp.restful.auth.exception.DuplicateRequestException;
import com.ralvalor.cssp.restful.auth.exception.InvalidAccountException;
import com.ralvalor.cssp.restful.auth.exception.InvalidCertException;
import com.ralvalor.cssp.restful.auth.exception.InvalidDateException;
import com.ralvalor.cssp.restful.auth.exception.InvalidSnException;
import com.ralvalor.cssp.restful.auth.exception.NotSupportAlgoException;
import com.ralvalor.cssp.restful.auth.exception.NotSupportSignAlgoException;
import com.ralvalor.cssp.restful.auth.exception.RemoteInvokeException;
import com.ralvalor.cssp.restful.auth.exception.RequestTimeoutException;
import com.ralvalor.cssp.restful.bean.ResponseError;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class AuthExceptionHandler {
	
	private Logger logger = LoggerFactory.getLogger(AuthExceptionHandler.class);

	@ExceptionHandler(InvalidDateException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleInvalidDate(InvalidDateException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }

	/**
	 * Request timeout also gives 412, not 408, because the annotation fixes the status for all of
	 * these handlers.
	 */
	@ExceptionHandler(RequestTimeoutException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleRequestTimeout(RequestTimeoutException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	/**
	 * A duplicate request gives 412.
	 */
	@ExceptionHandler(DuplicateRequestException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleDuplicateRequest(DuplicateRequestException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	/**
	 * An unsupported algorithm and an unsupported signature algorithm (next handler) both give
	 * 412.
	 */
	@ExceptionHandler(NotSupportAlgoException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleNotSupportAlgo(NotSupportAlgoException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	@ExceptionHandler(NotSupportSignAlgoException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleNotSupportSignAlgo(NotSupportSignAlgoException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	/**
	 * An invalid serial number, account or certificate (next two handlers) each gives 412.
	 */
	@ExceptionHandler(InvalidSnException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleInvalidSn(InvalidSnException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	@ExceptionHandler(InvalidAccountException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleInvalidAccount(InvalidAccountException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	@ExceptionHandler(InvalidCertException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleInvalidCert(InvalidCertException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	/**
	 * A failed remote call and an AspectException (next handler) both give 412.
	 */
	@ExceptionHandler(RemoteInvokeException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleRemoteInvoke(RemoteInvokeException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	@ExceptionHandler(AspectException.class)
    @ResponseStatus(HttpStatus.PRECONDITION_FAILED)
    @ResponseBody
    public Object handleExceptionAspect(AspectException exception, HttpServletResponse httpResponse) {
        return this.convertError(exception);
    }
	
	/**
	 * Any other AuthException (e.g. an auth aspect's own subclass) answers with its own getStatus().
	 */
	@ExceptionHandler(AuthException.class)
	@ResponseBody
	public Object handleAuthException(AuthException exception, HttpServletResponse httpResponse) {
		// This handler has no @ResponseStatus, so the status comes from the exception's own
		// getStatus(). Spring uses this method only for AuthException types that lack a more
		// specific handler in this class, for example a subclass not listed above.
		httpResponse.setStatus(exception.getStatus());
		return this.convertError(exception);
	}

	/**
	 * Public so that callers outside the handlers can build the same body. The debug line renders
	 * response.toString(), so the logged text is whatever ResponseError's toString produces.
	 */
	public ResponseError convertError(AuthException exception) {
    	ResponseError response = new ResponseError();
        response.setRequestId(exception.getRequestId());
        response.setHostId(exception.getHostId());
        response.setErrCode(exception.getErrCode());
        response.setMessage(exception.getMessage());
        logger.debug(new StringBuilder("error response:").append(response.toString()).toString());
        return response;
    }
}
