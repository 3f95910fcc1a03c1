/*
 * Serializable login request that joins what the client sends in its body with the card number,
 * certificate serial and algorithm taken from the checked signature. It has plain accessors only
 * and does no checks, so any required field may still be null when it arrives.
 */
package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;

/**
 * A client's login request: the client fields from the request body plus the card and
 * certificate (cardNo, sn, caAlg) taken from the checked signature.
 */
public class ClientLoginReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a request body without a client type leaves null here rather than 0.
     */
    private Integer clientType;
    private Integer loginType;
    private String clientModel;
    private String osName;
    private String osVersion;
    private String clientVersion;
    private String resource;
    private String pnToken;
    /**
     * Comes from the checked signature rather than the client's body, like sn and caAlg below.
     */
    private String cardNo;
    private String sn;
    /**
     * Primitive, so an unset algorithm reads as 0 rather than null, unlike the boxed client and
     * login types.
     */
    private int caAlg;

    public Integer getClientType() { return clientType; }
    public void setClientType(Integer clientType) { this.clientType = clientType; }
    public Integer getLoginType() { return loginType; }
    public void setLoginType(Integer loginType) { this.loginType = loginType; }
    public String getClientModel() { return clientModel; }
    public void setClientModel(String clientModel) { this.clientModel = clientModel; }
    public String getOsName() { return osName; }
    public void setOsName(String osName) { this.osName = osName; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getClientVersion() { return clientVersion; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
    public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    public String getPnToken() { return pnToken; }
    public void setPnToken(String pnToken) { this.pnToken = pnToken; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public int getCaAlg() { return caAlg; }
    public void setCaAlg(int caAlg) { this.caAlg = caAlg; }
}
