// Stand-in for the maker's thrift library: a client could not be set up.
package com.ralvalor.platform.thrift.client.exception;

public class ThriftClientInitException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ThriftClientInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
