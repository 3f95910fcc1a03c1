/*
 * Carries the client details of a login request as bound from the JSON body. The numeric fields
 * are Integer, so a field missing from the JSON stays null rather than becoming 0.
 */
package com.ralvalor.cssp.as.api.bean;

import java.io.Serializable;

/**
 * JSON body of POST /login/single and /login/multi.
 */
public class ClientLoginBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resource;
    private String pnToken;
    /**
     * The AS API test expects clientType values 1, 2 and 3 to log in and value 9 to be refused
     * with request_params_not_valid and HTTP 400.
     */
    private Integer clientType;
    private Integer loginType;
    private String clientModel;
    private String osName;
    private String osVersion;
    private String clientVersion;

    public String getResource() { return resource; }
    public void setResource(String resource) { this.resource = resource; }
    public String getPnToken() { return pnToken; }
    public void setPnToken(String pnToken) { this.pnToken = pnToken; }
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
}
