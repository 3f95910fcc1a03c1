/*
 * Serializable pair of an account and its certificates. queryCert returns one of these for each
 * requested account; certs stays null until set.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.List;

/**
 * 账号的证书
 */
public class AccountCert implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private List<Cert> certs;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<Cert> getCerts() {
        return certs;
    }

    public void setCerts(List<Cert> certs) {
        this.certs = certs;
    }
}
