/*
 * Serializable public-key record returned by the ICertService public-key queries, holding a key
 * string with its certificate sn, card number, algorithm and type. It declares its own nested
 * CaAlg and CertType enums. These are distinct types from the ones in Cert despite equal names and
 * codes, so a value from one is converted to the other through its int value and valueOf(int).
 */
package com.ralvalor.cssp.acs.bean.cert;

import java.io.Serializable;

public class PublicKey implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Readable and writable both directly and through getPublicKey and setPublicKey, which read
     * and write this same field.
     */
    public String publicKey;            //公钥
    private String sn;                 //证书主键
    private String cardNo;             //安全卡号
    /**
     * With only the implicit no-arg constructor, every new instance starts as RSA and ENCRYPT
     * until the setters change it.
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

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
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
            // The lookup compares the int code against each constant in turn: valueOf(1) gives
            // RSA, and an undefined code such as 5 throws IllegalArgumentException.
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
            // Resolves codes the same way as Cert's CertType: valueOf(2) gives SIGN, and codes
            // outside 1 to 3 throw IllegalArgumentException.
            for (CertType type : CertType.values()) {
                if(type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", value));
        }
    }
}
