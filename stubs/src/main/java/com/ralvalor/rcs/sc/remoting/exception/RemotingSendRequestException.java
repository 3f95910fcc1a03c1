// Stand-in for the maker's second message service client: a message could not be sent.
package com.ralvalor.rcs.sc.remoting.exception;

public class RemotingSendRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    public RemotingSendRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
