/*
 * Serializable data holder for a signed request with plain accessors only. The content array and
 * the header list are stored and returned as given, with no copy, so the caller and the bean share
 * them. Any ordering of the headers is left to whoever fills or reads the list.
 */
package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * A gateway's signed client request for ITicketService.authSignature: the x-pcs-* header values,
 * the request line, the body and the headers that were signed.
 */
public class AuthBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private String timestamp;
    private String signatureNonce;
    private String signatureMethod;
    /**
     * Holds the signature value as sent; toString leaves it out, together with the body.
     */
    private String authorization;
    private String signatureSn;
    private String method;
    private String uri;
    /**
     * Kept apart from uri; toString joins the two with '?' even when the query is null, which
     * prints the text null.
     */
    private String queryString;
    private byte[] content;
    /**
     * Headers that take part in the signature; SimpleHeader is Comparable by name, so this list
     * can be sorted into a stable order.
     */
    private List<SimpleHeader> list;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getSignatureNonce() { return signatureNonce; }
    public void setSignatureNonce(String signatureNonce) { this.signatureNonce = signatureNonce; }
    public String getSignatureMethod() { return signatureMethod; }
    public void setSignatureMethod(String signatureMethod) { this.signatureMethod = signatureMethod; }
    public String getAuthorization() { return authorization; }
    public void setAuthorization(String authorization) { this.authorization = authorization; }
    public String getSignatureSn() { return signatureSn; }
    public void setSignatureSn(String signatureSn) { this.signatureSn = signatureSn; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getQueryString() { return queryString; }
    public void setQueryString(String queryString) { this.queryString = queryString; }
    public byte[] getContent() { return content; }
    public void setContent(byte[] content) { this.content = content; }
    public List<SimpleHeader> getList() { return list; }
    public void setList(List<SimpleHeader> list) { this.list = list; }

    @Override
    public String toString() {
        // Prints the signature algorithm under the key 'method' and the HTTP method and path
        // unlabelled after it, and omits authorization and content.
        return "AuthBean{version=" + version + ", timestamp=" + timestamp + ", nonce=" + signatureNonce
                + ", method=" + signatureMethod + ", sn=" + signatureSn + ", " + method + " " + uri
                + "?" + queryString + ", headers=" + list + "}";
    }
}
