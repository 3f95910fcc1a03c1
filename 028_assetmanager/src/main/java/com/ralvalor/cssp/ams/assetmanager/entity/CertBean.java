/*
 * Serializable certificate record keyed by card number and serial, holding the certificate text,
 * public key, algorithm and type codes, a state and a validity window, with a nested enum for the
 * state numbers.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 证书信息
 */
public class CertBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String sn;
    private String cert;
    private String publicKey;
    /**
     * caAlg and certType are primitive ints, so a bean where they were never set reports 0 rather
     * than null.
     */
    private int caAlg;
    private int certType;
    /**
     * certState is a nullable Integer; nothing ties it to ENUM_CERT_STATE, whose numbers are read
     * through the public value field, so normal.value is 1.
     */
    private Integer certState;
    /**
     * before and after are boxed and may be null; nothing checks that before comes earlier than
     * after.
     */
    private Long before;
    private Long after;

    /** 证书状态 */
    public static enum ENUM_CERT_STATE {
        normal(1),
        freeze(2);

        public Integer value;

        private ENUM_CERT_STATE(Integer v) {
            this.value = v;
        }
    }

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

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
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

    public Integer getCertState() {
        return certState;
    }

    public void setCertState(Integer certState) {
        this.certState = certState;
    }

    public Long getBefore() {
        return before;
    }

    public void setBefore(Long before) {
        this.before = before;
    }

    public Long getAfter() {
        return after;
    }

    public void setAfter(Long after) {
        this.after = after;
    }

}
