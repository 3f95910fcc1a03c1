package com.ralvalor.sm2.cipher;

/**
 * Error raised by the SM2 library, with a code and the class and method that raised it.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int code;
    private final String className;
    private final String method;

    public ServiceException(int code, String key, String message, String className, String method, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.className = className;
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public String getClassName() {
        return className;
    }

    public String getMethod() {
        return method;
    }
}
