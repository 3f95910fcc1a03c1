/*
 * Signals a wrong validate code as a ServiceException whose code defaults to VALIDATE_CODE_FAIL
 * (status 450, service code "606"). Without arguments, the message is that code's info text.
 * Without a level, ServiceException supplies DEFAULTLEVEL.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>ValidateCodeFailException</dt>
 * <dd>Description:Exception of validate code check failed</dd>
 * </dl>
 */
public class ValidateCodeFailException extends ServiceException{
  

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -135989581356985954L;
  
  /**
   * Default exception code.
   */
  private static final ExceptionCode DEFAULT_EXCEPTION_CODE = ExceptionCode.VALIDATE_CODE_FAIL;
  

  public ValidateCodeFailException() {
    super(DEFAULT_EXCEPTION_CODE, DEFAULT_EXCEPTION_CODE.info());
  }

  public ValidateCodeFailException(String info) {
    super(DEFAULT_EXCEPTION_CODE, info);
  }

  /**
   * Passing a code here replaces VALIDATE_CODE_FAIL, so the class and getErrCode() can disagree.
   */
  public ValidateCodeFailException(ExceptionCode code, String info) {
    super(code, info);
  }
  
  public ValidateCodeFailException(String msg, Level level) {
    super(DEFAULT_EXCEPTION_CODE, msg, level);
  }

  public ValidateCodeFailException(ExceptionCode code, String msg,
      Level level) {
    super(code, msg, level);
  }

}
