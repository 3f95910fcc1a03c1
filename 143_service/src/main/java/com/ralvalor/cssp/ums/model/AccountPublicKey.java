/*
 * Serializable pair of an account and a list of its public keys. The list field stays null until
 * it is set.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.List;

/**
 * 账号的公钥
 */
public class AccountPublicKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private List<PublicKey> publicKeys;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<PublicKey> getPublicKeys() {
        return publicKeys;
    }

    public void setPublicKeys(List<PublicKey> publicKeys) {
        this.publicKeys = publicKeys;
    }
}
