/*
 * Serializable bean for one system log entry, sent through SystemLogService.saveLog: numeric type
 * and level codes, account, ip, card id, text content and a long time value.
 */
package com.ralvalor.pmc.service.bean;

import java.io.Serializable;

public class SystemLogInfo implements Serializable {

    /**
     * A fixed version id, so serialized copies stay readable while fields change only in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Type and level are plain ints with no range checks here; if never set they stay 0.
     */
    private int logType;
    private int logLevel;
    private String account;
    private String ip;
    private String cardId;
    private String content;
    private long time;

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
