/*
 * Plain serializable holder with no validation. setCerts keeps the caller's list object itself, so
 * later changes to that list show through getCerts, and any of the three fields may be null.
 */
package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账号拆分：新账号、被删除的账号及新账号设备的加密证书（Base64 X.509）
 */
public class AccountDistinguishCertBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String delAccount;
    private List<String> certs;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDelAccount() {
        return delAccount;
    }

    public void setDelAccount(String delAccount) {
        this.delAccount = delAccount;
    }

    public List<String> getCerts() {
        return certs;
    }

    public void setCerts(List<String> certs) {
        this.certs = certs;
    }
}
