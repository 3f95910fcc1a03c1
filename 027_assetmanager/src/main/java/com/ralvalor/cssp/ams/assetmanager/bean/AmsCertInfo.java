/*
 * Serializable mutable bean describing one certificate tied to a card. Codes are raw Integer,
 * encoded text is String and validity bounds are Long, all null until set. Nothing checks ranges
 * or the relation between fields.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

/**
 * 运行库证书信息
 */
public class AmsCertInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String certSn;
    /**
     * Algorithm code kept as a plain Integer rather than an enum, so any value is accepted.
     */
    private Integer caAlg;
    private Integer certType;
    /**
     * State code, with no range enforced here.
     */
    private Integer certState;
    private String cert;
    private String publicKey;
    /**
     * Validity bounds are stored as Long, and nothing checks that notBefore is earlier than
     * notAfter.
     */
    private Long notBefore;
    private Long notAfter;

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

    public Integer getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(Integer caAlg) {
        this.caAlg = caAlg;
    }

    public Integer getCertType() {
        return certType;
    }

    public void setCertType(Integer certType) {
        this.certType = certType;
    }

    public Integer getCertState() {
        return certState;
    }

    public void setCertState(Integer certState) {
        this.certState = certState;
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

    public Long getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(Long notBefore) {
        this.notBefore = notBefore;
    }

    public Long getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(Long notAfter) {
        this.notAfter = notAfter;
    }

}
