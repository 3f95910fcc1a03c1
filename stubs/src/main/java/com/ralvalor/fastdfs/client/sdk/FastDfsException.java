// Stand-in for the maker's file store client: a store operation failed.
package com.ralvalor.fastdfs.client.sdk;

public class FastDfsException extends Exception {
    private static final long serialVersionUID = 1L;

    public FastDfsException(String message) {
        super(message);
    }

    public FastDfsException(String message, Throwable cause) {
        super(message, cause);
    }
}
