/*
 * Serializable holder for one account's profile values, with a getter and setter per field and no
 * logic.
 */
package com.ralvalor.cssp.oms.account.entity;

import java.io.Serializable;

public class AccountInf implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;
    private String nickName;
    private String mobile;
    private String mail;
    /**
     * Status is a boxed Integer, so it reads as null when never set rather than defaulting to 0.
     */
    private Integer status;
    /**
     * Registration time is a Long whose unit this class does not fix; it is null until set.
     */
    private Long regTime;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Long getRegTime() { return regTime; }
    public void setRegTime(Long regTime) { this.regTime = regTime; }
}
