/*
 * Request for the certificates of a list of accounts, filtered by algorithm and by certificate
 * type.
 */
package com.ralvalor.cssp.ras.service.bean.certs;

import java.io.Serializable;
import java.util.List;

public class AccountCertReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through here; it may also be null.
     */
    private List<String> accounts;  //账号列表
    private int caAlg;              //证书算法 0-全部 1-RSA 2-SM2
    private int certType;           //证书类型 0-全部 1-加密 2-签名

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
