// Stand-in for the maker's remoting layer: a request could not be sent.
package com.ralvalor.platform.remoting.exception;

public class RemotingSendRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    public RemotingSendRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
