/*
 * Serializable request for public keys of several accounts, with the same fields as QueryCertReq.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按账号查询公钥
 */
public class QueryPublicKeyReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The list is stored by reference and is null until set, so later changes by the caller show
     * through the getter.
     */
    private List<String> accounts;
    private int caAlg;
    private int certType;

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public int getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }
}
