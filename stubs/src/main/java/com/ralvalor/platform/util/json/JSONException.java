// Stand-in for the maker's kit: a JSON text could not be written or read.
package com.ralvalor.platform.util.json;

public class JSONException extends Exception {
    private static final long serialVersionUID = 1L;

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
