/*
 * Serializable view of one card certificate: card number, sn, algorithm code, certificate type and
 * the certificate text. It is returned inside AccountCert lists and in the per-card lists of
 * queryCertByCardNos. Its int fields read 0 until set.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 证书
 */
public class Cert implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String sn;
    private int caAlg;
    private int certType;
    private String cert;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
