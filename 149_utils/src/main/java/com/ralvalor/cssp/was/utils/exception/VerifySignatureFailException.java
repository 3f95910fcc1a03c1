/*
 * Signals a failed signature check as a ServiceException whose code defaults to
 * VERIFY_SIGNATURE_FAIL (status 450, service code "604"). The no-argument form uses that code's
 * info as the message. Any constructor without a level gets ServiceException's DEFAULTLEVEL.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>VerifySignatureFailException</dt>
 * <dd>Description:Exception of signature verify failed</dd>
 * </dl>
 */
public class VerifySignatureFailException extends ServiceException{
  

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -135989581356985954L;
  
  /**
   * Default exception code.
   */
  private static final ExceptionCode DEFAULT_EXCEPTION_CODE = ExceptionCode.VERIFY_SIGNATURE_FAIL;
  

  public VerifySignatureFailException() {
    super(DEFAULT_EXCEPTION_CODE, DEFAULT_EXCEPTION_CODE.info());
  }

  public VerifySignatureFailException(String info) {
    super(DEFAULT_EXCEPTION_CODE, info);
  }

  /**
   * The supplied code takes the place of VERIFY_SIGNATURE_FAIL in getErrCode().
   */
  public VerifySignatureFailException(ExceptionCode code, String info) {
    super(code, info);
  }
  
  public VerifySignatureFailException(String msg, Level level) {
    super(DEFAULT_EXCEPTION_CODE, msg, level);
  }

  public VerifySignatureFailException(ExceptionCode code, String msg,
      Level level) {
    super(code, msg, level);
  }

}
