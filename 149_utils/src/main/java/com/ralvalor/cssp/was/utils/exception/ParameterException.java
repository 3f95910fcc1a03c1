package com.ralvalor.cssp.was.utils.exception;

/**
 * <dl>
 * <dt>参数非法错误</dt>
 * <dd>Description:</dd>
 * </dl>
 */
public class ParameterException extends ServiceException {
  private static final long serialVersionUID = -2596170708632033222L;


  public ParameterException() {
    super(ExceptionCode.PARAMETER_ERROR);
  }

  public ParameterException(String info) {
    super(ExceptionCode.PARAMETER_ERROR, info);
  }

  /**
   * No code is passed here, so the code is set to PARAMETER_ERROR.
   */
  public ParameterException(String msg, Level level) {
    super(ExceptionCode.PARAMETER_ERROR, msg, level);
  }

  public ParameterException(ExceptionCode code, String msg, Level level) {
    super(code, msg, level);
  }
}
