/*
 * Serializable holder with a getter and setter for each of its two strings; it performs no checks,
 * so either value may be null or empty.
 */
package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;

/**
 * 账号与其设备加密证书（Base64 X.509）
 */
public class AccountCertBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String cert;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
