/*
 * Describes one certificate's public key: the card it belongs to, its serial number, algorithm and
 * type codes, and the key itself as a String.
 */
package com.ralvalor.cssp.ras.service.bean.certs;

import java.io.Serializable;

/**
 * Shares its simple name with java.security.PublicKey, so a file using both must write one of them
 * fully qualified.
 */
public class PublicKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;      //安全卡号
    private String sn;          //证书序列号
    /**
     * Both int codes default to 0 when unset, a value outside both lists given here.
     */
    private int caAlg;          //证书算法 1-RSA 2-SM2
    private int certType;       //证书类型 1-加密 2-签名 3-单证
    private String publicKey;   //公钥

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
