/*
 * Serializable configuration for one mail server: display and short names, a sort order, a web
 * address, and host and port pairs for POP3, SMTP and IMAP. It also carries several string fields
 * and an integer safeMark. It holds data only, with no checks, so an unused protocol just leaves
 * its host and port null.
 */
package com.ralvalor.cssp.oms.smail.entity;

import java.io.Serializable;

public class MailServerConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String shortName;
    /**
     * sort is an Integer, so servers can be ordered numerically; a caller that sorts must handle a
     * null sort.
     */
    private Integer sort;
    private String url;
    private String pop3Url;
    /**
     * Ports are Strings, not numbers. Any code that opens a connection has to parse them, and a
     * value such as "abc" fails only at that point.
     */
    private String pop3Port;
    private String smtpUrl;
    private String smtpPort;
    private String imapUrl;
    private String imapPort;
    /**
     * sl, roll and status are free strings; this class does not define their allowed values.
     */
    private String sl;
    private String roll;
    private String status;
    private String note;
    /**
     * safeMark is the only integer flag, unlike status, which is a String, so it is compared as a
     * number.
     */
    private Integer safeMark;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public Integer getSort() { return sort; }
    public void setSort(Integer sort) { this.sort = sort; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPop3Url() { return pop3Url; }
    public void setPop3Url(String pop3Url) { this.pop3Url = pop3Url; }
    public String getPop3Port() { return pop3Port; }
    public void setPop3Port(String pop3Port) { this.pop3Port = pop3Port; }
    public String getSmtpUrl() { return smtpUrl; }
    public void setSmtpUrl(String smtpUrl) { this.smtpUrl = smtpUrl; }
    public String getSmtpPort() { return smtpPort; }
    public void setSmtpPort(String smtpPort) { this.smtpPort = smtpPort; }
    public String getImapUrl() { return imapUrl; }
    public void setImapUrl(String imapUrl) { this.imapUrl = imapUrl; }
    public String getImapPort() { return imapPort; }
    public void setImapPort(String imapPort) { this.imapPort = imapPort; }
    public String getSl() { return sl; }
    public void setSl(String sl) { this.sl = sl; }
    public String getRoll() { return roll; }
    public void setRoll(String roll) { this.roll = roll; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Integer getSafeMark() { return safeMark; }
    public void setSafeMark(Integer safeMark) { this.safeMark = safeMark; }
}
