/*
 * Serializable certificate record returned by the ICertService certificate queries, tying a
 * certificate string to its sn, secure card number, algorithm and type. The nested CaAlg and
 * CertType enums carry the integer codes used in the service's int parameters. Their valueOf(int)
 * methods turn a code back into a constant, or throw for codes they don't define.
 */
package com.ralvalor.cssp.acs.bean.cert;

import java.io.Serializable;

/**
 * 证书实体
 */
public class Cert implements Serializable{
    private static final long serialVersionUID = 1L;
    public String cert;                 //证书
    private String sn;                 //证书主键
    private String cardNo;             //安全卡号
    /**
     * The no-arg constructor leaves these defaults in place, so an unfilled Cert reports an RSA
     * encryption certificate rather than null.
     */
    private CaAlg caAlg = CaAlg.RSA;   //证书算法
    private CertType certType = CertType.ENCRYPT;   //证书类型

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

    public CaAlg getCaAlg() {
        return caAlg;
    }

    public void setCaAlg(CaAlg caAlg) {
        this.caAlg = caAlg;
    }

    public CertType getCertType() {
        return certType;
    }

    public void setCertType(CertType certType) {
        this.certType = certType;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public enum CaAlg {
        RSA(1),
        SM2(2);
        public int value;

        private CaAlg(int value) {
            this.value = value;
        }

        /**
         * 根据int值返回枚举值
         * @param value 特定int值
         * @return 枚举值
         * @throws IllegalArgumentException 传入的int值没有相对应的枚举值
         */
        public static CaAlg valueOf(int value) throws IllegalArgumentException {
            // This overloads the generated valueOf(String) and scans the constants in declaration
            // order: valueOf(2) returns SM2, while valueOf(3) matches nothing and throws
            // IllegalArgumentException.
            for (CaAlg type : CaAlg.values()) {
                if(type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
        }
    }

    public enum CertType {
        ENCRYPT(1),           //加密证书
        SIGN(2),           //签名证书
        SINGLE(3);        //单证书
        public int value;

        private CertType(int value) {
            this.value = value;
        }

        /**
         * 根据int值返回枚举值
         * @param value 特定int值
         * @return 枚举值
         * @throws IllegalArgumentException 传入的int值没有相对应的枚举值
         */
        public static CertType valueOf(int value) throws IllegalArgumentException {
            // The same linear lookup: valueOf(3) returns SINGLE, and 0 or 4 throws
            // IllegalArgumentException with the value in the message.
            for (CertType type : CertType.values()) {
                if(type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
        }
    }

    public Cert(){}

    /**
     * Leaves sn and cert null, and a null caAlg or certType replaces the RSA or ENCRYPT default
     * with null.
     */
    public Cert(String cardNo, CaAlg caAlg, CertType certType) {
        this.cardNo = cardNo;
        this.caAlg = caAlg;
        this.certType = certType;
    }
}
