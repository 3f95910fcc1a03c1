/*
 * Builds one HttpPost through chained calls and sends it with execute(). execute() creates and
 * closes a default client per call, reads the whole body as UTF-8 and wraps body and headers in a
 * ResponseWrap. I/O failures become an IllegalStateException carrying the URI.
 */
package com.ralvalor.cssp.account.httpclient;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * POST requests on Apache HttpClient: post(url).setParameter(body).addHeader(n, v).execute().
 */
public class HttpUtils {

    private final HttpPost request;

    private HttpUtils(HttpPost request) {
        this.request = request;
    }

    public static HttpUtils post(String url) {
        return new HttpUtils(new HttpPost(url));
    }

    public HttpUtils setParameter(byte[] body) {
        // A second call replaces the body, while addHeader appends, so repeated header names are
        // all sent.
        request.setEntity(new ByteArrayEntity(body));
        return this;
    }

    public HttpUtils addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public ResponseWrap execute() {
        // Client and response close when this block ends, so no connection is shared between
        // calls.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request)) {
            // A response without an entity yields a null body, not an empty string.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            return new ResponseWrap(body, response.getAllHeaders());
        } catch (IOException e) {
            throw new IllegalStateException("HTTP POST " + request.getURI() + " failed", e);
        }
    }
}
