/*
 * Plain serializable view of one past login as ILoginRecordService hands it out.
 * LoginRecordServiceImpl fills every field by copying it from a cached LoginCacheBean, so the two
 * classes must keep matching field meanings. The session-only data of that bean (ticket, expiry,
 * account, push code and mode) is not carried over.
 */
package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;

/**
 * An account's last login with one client type (ILoginRecordService).
 */
public class LoginRecord implements Serializable {

    /**
     * Fixed so that serialized records stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String cardSn;
    private String terminalCode;
    /**
     * Primitive, so an unset client type reads as 0, while loginType below can be null.
     */
    private int clientType;
    private Integer loginType;
    private String clientModel;
    private String osName;
    private String osVersion;
    private String clientVersion;
    private String terminalIdentify;
    /**
     * Copied unchanged from the cached bean; a record built without it holds 0.
     */
    private long loginTime;

    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCardSn() { return cardSn; }
    public void setCardSn(String cardSn) { this.cardSn = cardSn; }
    public String getTerminalCode() { return terminalCode; }
    public void setTerminalCode(String terminalCode) { this.terminalCode = terminalCode; }
    public int getClientType() { return clientType; }
    public void setClientType(int clientType) { this.clientType = clientType; }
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
    public String getTerminalIdentify() { return terminalIdentify; }
    public void setTerminalIdentify(String terminalIdentify) { this.terminalIdentify = terminalIdentify; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
}
