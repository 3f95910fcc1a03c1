// Stand-in for the maker's microservice runtime: the runtime exception its services throw.
package com.ralvalor.platform.microservice;

public class ServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public enum Level { LEVEL_COMMON, LEVEL_SERIOUS }

    private final Level level;
    private final int code;

    protected ServiceException(Level level, int code, String msg, Throwable cause) {
        super(msg, cause);
        this.level = level;
        this.code = code;
    }

    public static ServiceException create(String msg) {
        return new ServiceException(Level.LEVEL_COMMON, 0, msg, null);
    }

    public static ServiceException create(String msg, Throwable cause) {
        return new ServiceException(Level.LEVEL_COMMON, 0, msg, cause);
    }

    public static ServiceException create(int code, String msg, Throwable cause) {
        return new ServiceException(Level.LEVEL_COMMON, code, msg, cause);
    }

    public static ServiceException create(Level level, int code, String msg, Throwable cause) {
        return new ServiceException(level, code, msg, cause);
    }

    public Level getLevel() { return level; }
    public int getCode() { return code; }
}
