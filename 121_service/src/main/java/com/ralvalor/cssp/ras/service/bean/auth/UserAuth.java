/*
 * Holds the credentials used to authenticate a user: account, pwd, card number, certificate serial
 * number and an integer algorithm code caAlg.
 */
package com.ralvalor.cssp.ras.service.bean.auth;

import java.io.Serializable;

public class UserAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String pwd;
    private String cardNo;
    private String certSn;
    /**
     * Primitive int, so an object whose setter was never called reports 0 rather than null, and
     * callers cannot tell unset from an explicit 0.
     */
    private int caAlg;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public int getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }

}
