/*
 * Signals a failed user check as a ServiceException whose code defaults to USER_CHECK_FAIL (status
 * 450, service code "605"). The no-argument constructor takes that code's info as the message. The
 * level falls back to DEFAULTLEVEL unless one is given.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>UserCheckFailException</dt>
 * <dd>Description:Exception of user check failed</dd>
 * </dl>
 */
public class UserCheckFailException extends ServiceException{
  

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -135989581356985954L;
  
  /**
   * Default exception code.
   */
  private static final ExceptionCode DEFAULT_EXCEPTION_CODE = ExceptionCode.USER_CHECK_FAIL;
  

  public UserCheckFailException() {
    super(DEFAULT_EXCEPTION_CODE, DEFAULT_EXCEPTION_CODE.info());
  }

  public UserCheckFailException(String info) {
    super(DEFAULT_EXCEPTION_CODE, info);
  }

  /**
   * Here the caller's code replaces USER_CHECK_FAIL, so getErrCode() reports whatever was passed.
   */
  public UserCheckFailException(ExceptionCode code, String info) {
    super(code, info);
  }
  
  public UserCheckFailException(String msg, Level level) {
    super(DEFAULT_EXCEPTION_CODE, msg, level);
  }
  
  public UserCheckFailException(ExceptionCode code, String msg,
      Level level) {
    super(code, msg, level);
  }

}
