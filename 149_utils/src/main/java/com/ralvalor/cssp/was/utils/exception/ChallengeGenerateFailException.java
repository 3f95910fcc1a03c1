/*
 * Signals a failed challenge generation as a ServiceException whose code defaults to
 * CHALLENGE_GENERATE_FAIL (status 450, service code "603"). Constructors given no code use that
 * default, and the no-argument one also uses the code's info text as the message. Constructors
 * given no level leave ServiceException to apply DEFAULTLEVEL.
 */
package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>ChallengeGenerateFailException</dt>
 * <dd>Description:Exception of challenge generating failed</dd>
 * </dl>
 */
public class ChallengeGenerateFailException extends ServiceException{
  

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -135989581356985954L;
  
  /**
   * Default exception code.
   */
  private static final ExceptionCode DEFAULT_EXCEPTION_CODE = ExceptionCode.CHALLENGE_GENERATE_FAIL;
  

  public ChallengeGenerateFailException() {
    super(DEFAULT_EXCEPTION_CODE, DEFAULT_EXCEPTION_CODE.info());
  }

  public ChallengeGenerateFailException(String info) {
    super(DEFAULT_EXCEPTION_CODE, info);
  }

  /**
   * A code passed here replaces the default, so getErrCode() can differ from
   * CHALLENGE_GENERATE_FAIL even though the class stays the same.
   */
  public ChallengeGenerateFailException(ExceptionCode code, String info) {
    super(code, info);
  }
  
  public ChallengeGenerateFailException(String msg, Level level) {
    super(DEFAULT_EXCEPTION_CODE, msg, level);
  }
  
  public ChallengeGenerateFailException(ExceptionCode code, String msg,
      Level level) {
    super(code, msg, level);
  }

}
