/*
 * Unchecked base exception that carries an ExceptionCode, an info text and a log Level. Every
 * constructor chains into the three-argument one, which stores the message both as the exception
 * message and as errInfo. LoggerUtil.print chooses the log call from getLevel().
 */
package com.ralvalor.cssp.was.utils.exception;

public class ServiceException extends RuntimeException {
  public enum Level {
    ERROR, WARN, DEBUG, INFO, NONE
  }

  /**
   * Non-final and shared. The four constructors that take no level read it at construction time,
   * so changing it affects only exceptions created afterwards.
   */
  protected static Level DEFAULTLEVEL = Level.DEBUG;

  private ExceptionCode errCode;
  private String errInfo;
  private Level level;

  private static final long serialVersionUID = 1L;

  /**
   * Yields message "error", code SERVER_ERROR and level DEFAULTLEVEL.
   */
  public ServiceException() {
    this("error", DEFAULTLEVEL);
  }

  public ServiceException(String info) {
    this(info, DEFAULTLEVEL);
  }

  public ServiceException(String info, Level level) {
    this(ExceptionCode.defaultErrCode(), info, level);
  }

  public ServiceException(ExceptionCode code) {
    this(code, code.info(), DEFAULTLEVEL);
  }

  public ServiceException(ExceptionCode code, Level level) {
    this(code, code.info(), level);
  }

  public ServiceException(ExceptionCode code, String info) {
    this(code, info, DEFAULTLEVEL);
  }

  public ServiceException(ExceptionCode code, String msg, Level level) {
    super(msg);
    this.errCode = code;
    this.errInfo = msg;
    this.level = level;
  }

  public ExceptionCode getErrCode() {
    return errCode;
  }

  public String getErrInfo() {
    return errInfo;
  }

  public Level getLevel() {
    return level;
  }
}
