// Stand-in for the maker's framework: the core runtime exception, a kind of the microservice one.
package com.ralvalor.platform.core;

public class ServiceException extends com.ralvalor.platform.microservice.ServiceException {
    private static final long serialVersionUID = 1L;

    protected ServiceException(Level level, int code, String msg, Throwable cause) {
        super(level, code, msg, cause);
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
}
