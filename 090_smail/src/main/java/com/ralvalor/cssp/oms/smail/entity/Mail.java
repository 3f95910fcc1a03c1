/*
 * Serializable mail account record: an address, a password, an account name, the id of its mail
 * server, a time and a roll value.
 */
package com.ralvalor.cssp.oms.smail.entity;

import java.io.Serializable;

public class Mail implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String mail;
    private String pwd;
    private String account;
    /**
     * serverId is a bare Long; nothing here loads or checks the server it names.
     */
    private Long serverId;
    private Long time;
    private String roll;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public Long getServerId() { return serverId; }
    public void setServerId(Long serverId) { this.serverId = serverId; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getRoll() { return roll; }
    public void setRoll(String roll) { this.roll = roll; }
}
