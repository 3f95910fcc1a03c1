/*
 * Holds the certificates to import onto one card, keyed by the card's physical serial number, with
 * one String slot for each of the four RSA and SM2 signing and encryption certificates.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 *
 * 证书导入实体
 */
public class CertImportInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * 卡片物理序列号
     */
    private String cardNo;

    /**
     * RSA签名证书
     */
    private String rsaSignCert;

    /**
     * RSA加密证书
     */
    private String rsaEncCert;

    /**
     * SM2签名证书
     */
    private String sm2SignCert;

    /**
     * SM2加密证书
     */
    private String sm2EncCert;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Certificate text is stored and returned as given, with no parsing or format check; a slot
     * that is never set stays null.
     */
    public String getRsaSignCert() {
        return rsaSignCert;
    }

    public void setRsaSignCert(String rsaSignCert) {
        this.rsaSignCert = rsaSignCert;
    }

    public String getRsaEncCert() {
        return rsaEncCert;
    }

    public void setRsaEncCert(String rsaEncCert) {
        this.rsaEncCert = rsaEncCert;
    }

    public String getSm2SignCert() {
        return sm2SignCert;
    }

    public void setSm2SignCert(String sm2SignCert) {
        this.sm2SignCert = sm2SignCert;
    }

    public String getSm2EncCert() {
        return sm2EncCert;
    }

    public void setSm2EncCert(String sm2EncCert) {
        this.sm2EncCert = sm2EncCert;
    }

}
