/*
 * Serializable public-key record keyed by card number and serial number. It also carries the
 * integer algorithm and certificate-type codes and the key itself as a string, with plain
 * accessors.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 公钥
 */
public class PublicKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String sn;
    /**
     * Same int codes as the caAlg and certType of QueryPublicKeyReq, so a returned key can be
     * matched against what was requested. Both read 0 until set.
     */
    private int caAlg;
    private int certType;
    private String publicKey;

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

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
