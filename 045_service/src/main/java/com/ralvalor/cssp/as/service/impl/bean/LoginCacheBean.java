/*
 * Serializable login session that RedisUtil returns by ticket and saveLoginCache stores back.
 * TicketServiceImpl compares ticketPeriod with the clock to decide whether the session has lapsed,
 * and moves it forward on each successful check. LoginRecordServiceImpl copies its client fields
 * into a LoginRecord. Equality and hashing look at the ticket alone, so two beans for the same
 * ticket count as one in sets and map keys even when their other fields differ.
 */
package com.ralvalor.cssp.as.service.impl.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * One login session as cached in Redis under its ticket: who (account, card, cert SN), from
 * which client, the push code, and the ticket's absolute expiry (epoch ms).
 */
public class LoginCacheBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type { SINGLE, MULTI }

    private String ticket;
    /**
     * Absolute expiry in epoch milliseconds; a session counts as online while this is at or after
     * the current time, e.g. with now at 1000 a value of 1000 is still online and 999 is not.
     */
    private long ticketPeriod;
    private String account;
    private String cardNo;
    private String cardSn;
    private String terminalCode;
    /**
     * Code used to reach this session's client; TicketServiceImpl sends the forced-logout push to
     * it and reports it under the key pnToken.
     */
    private String pnCode;
    /**
     * Primitive, so an unset client type reads as 0, unlike the nullable loginType.
     */
    private int clientType;
    private Integer loginType;
    private String clientModel;
    private String osName;
    private String osVersion;
    private String clientVersion;
    private String terminalIdentify;
    private long loginTime;
    private Type type;

    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public long getTicketPeriod() { return ticketPeriod; }
    public void setTicketPeriod(long ticketPeriod) { this.ticketPeriod = ticketPeriod; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getCardSn() { return cardSn; }
    public void setCardSn(String cardSn) { this.cardSn = cardSn; }
    public String getTerminalCode() { return terminalCode; }
    public void setTerminalCode(String terminalCode) { this.terminalCode = terminalCode; }
    public String getPnCode() { return pnCode; }
    public void setPnCode(String pnCode) { this.pnCode = pnCode; }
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
    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }

    @Override
    public boolean equals(Object o) {
        // Compares tickets only; Objects.equals makes two beans whose tickets are both null equal,
        // and an instance of a subclass also passes the instanceof test.
        return o instanceof LoginCacheBean && Objects.equals(ticket, ((LoginCacheBean) o).ticket);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent; a null
        // ticket hashes to 0.
        return Objects.hashCode(ticket);
    }

    @Override
    public String toString() {
        // Leaves out cardSn, pnCode, loginType, the client model, OS and version fields,
        // terminalIdentify and loginTime.
        return "LoginCacheBean{ticket=" + ticket + ", ticketPeriod=" + ticketPeriod + ", account=" + account
                + ", cardNo=" + cardNo + ", terminalCode=" + terminalCode + ", clientType=" + clientType
                + ", type=" + type + "}";
    }
}
