package com.ralvalor.cssp.as.auth.model;

/**
 * The checked client request that the @AuthClient aspect hands to the controller: request id,
 * card and certificate of the signer, signature algorithm, method, path and body.
 */
public class Request {

    private String id;
    private String cardNo;
    private String signSn;
    private String signatureAlgo;
    private String method;
    private String uri;
    private byte[] body;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getSignSn() { return signSn; }
    public void setSignSn(String signSn) { this.signSn = signSn; }
    public String getSignatureAlgo() { return signatureAlgo; }
    public void setSignatureAlgo(String signatureAlgo) { this.signatureAlgo = signatureAlgo; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public byte[] getBody() { return body; }
    public void setBody(byte[] body) { this.body = body; }
}
