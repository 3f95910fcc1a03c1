/*
 * Holds the decoded body and all headers of one executed HttpUtils request; the package-private
 * constructor limits creation to this package.
 */
package com.ralvalor.cssp.account.httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Body and headers of a finished HttpUtils request.
 */
public class ResponseWrap {

    private final String body;
    private final Header[] headers;

    ResponseWrap(String body, Header[] headers) {
        this.body = body;
        this.headers = headers;
    }

    public String getString() {
        return body;
    }

    /**
     * Matches names case-insensitively, in the order received, and returns an empty array, never
     * null, when nothing matches.
     */
    public Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<Header>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                found.add(header);
            }
        }
        return found.toArray(new Header[0]);
    }
}
