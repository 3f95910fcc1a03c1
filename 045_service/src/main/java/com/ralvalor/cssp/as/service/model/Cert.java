/*
 * Serializable carrier for one card certificate: its serial number, card number, certificate text,
 * and two int codes for key algorithm and certificate type. The codes are stored raw. The nested
 * enums turn them back into constants with valueOf(int), which scans all values and throws
 * IllegalArgumentException for an unknown code; for example, CertType.valueOf(3) gives SINGLE
 * while CertType.valueOf(4) throws.
 */
package com.ralvalor.cssp.as.service.model;

import java.io.Serializable;

/**
 * 卡上的签名or/and加密证书。
 */
public class Cert implements Serializable{

    private static final long serialVersionUID = 1L;

    private String sn;
    /**
     * Holds a CaAlg value code (1 for RSA, 2 for SM2); nothing here checks that the stored int is
     * one of them.
     */
    private int caAlg;
    private int certType;
    private String cert;
    private String cardNo;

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

    /**
     * 证书加密算法
     */
    public enum CaAlg{
        RSA(0x01),
        SM2(0x02);

        public int value;
        CaAlg(int value){
            this.value = value;
        }
        /**
         * Overloads the generated valueOf(String), so passing an int selects a constant by its
         * code rather than by its name.
         */
        public static CaAlg valueOf(int value) throws IllegalArgumentException{
            for( CaAlg type : values()){
                if(type.value == value){
                    return type;
                }
            }
            throw new IllegalArgumentException(
                    String.format("值\"%d\"对应的枚举值不存在", value));
        }
    }
    public int getCaAlg() {
        return caAlg;
    }
    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }


    /**
     * 证书类别
     */
    public enum CertType{
        ENCRYPT(0x01),
        SIGN(0x02),
        SINGLE(0x03);

        public int value;
        CertType(int value){
            this.value = value;
        }
        public static CertType valueOf(int value) throws IllegalArgumentException{
            for( CertType type : values()){
                if(type.value == value){
                    return type;
                }
            }
            throw new IllegalArgumentException(
                    String.format("值\"%d\"对应的枚举值不存在", value));
        }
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
