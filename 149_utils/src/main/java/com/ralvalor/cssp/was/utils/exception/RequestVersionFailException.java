/*
 * Signals a wrong request version as a ServiceException whose code defaults to
 * REQUEST_VERSION_FAIL (status 450, service code "607"). The no-argument constructor uses that
 * code's info text as the message. Constructors given no level fall back to ServiceException's
 * DEFAULTLEVEL.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>RequestVersionFailException</dt>
 * <dd>Description:Exception of request version error</dd>
 * </dl>
 */
public class RequestVersionFailException extends ServiceException{
  

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -135989581356985954L;
  
  /**
   * Default exception code.
   */
  private static final ExceptionCode DEFAULT_EXCEPTION_CODE = ExceptionCode.REQUEST_VERSION_FAIL;
  

  public RequestVersionFailException() {
    super(DEFAULT_EXCEPTION_CODE, DEFAULT_EXCEPTION_CODE.info());
  }

  public RequestVersionFailException(String info) {
    super(DEFAULT_EXCEPTION_CODE, info);
  }

  /**
   * The code given here overrides REQUEST_VERSION_FAIL, so callers should read getErrCode() rather
   * than rely on the class alone.
   */
  public RequestVersionFailException(ExceptionCode code, String info) {
    super(code, info);
  }
  
  public RequestVersionFailException(String msg, Level level) {
    super(DEFAULT_EXCEPTION_CODE, msg, level);
  }

  public RequestVersionFailException(ExceptionCode code, String msg,
      Level level) {
    super(code, msg, level);
  }

}
