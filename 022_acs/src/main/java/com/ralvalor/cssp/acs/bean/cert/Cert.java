/*
 * Serializable holder for one certificate: card number, serial number, algorithm, certificate type
 * and content, with nested enums that map each algorithm and type to an integer code. New
 * instances default to RSA and ENCRYPT until a setter replaces them. The int-to-enum lookups throw
 * IllegalArgumentException for codes they do not list.
 */
package com.ralvalor.cssp.acs.bean.cert;

import java.io.Serializable;

public class Cert implements Serializable
{
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String cardNo;

    //序列号
    private  String sn;

    //加密算法
    private CaAlg caAlg=CaAlg.RSA;

    //证书类型
    private CertType certType=CertType.ENCRYPT;

    //证书内容
    public String cert;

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

    public enum CaAlg{
        RSA(1), SM2(2);

        public int value;

        private CaAlg(int v){
            this.value = v;
        }

        /**
         * Overloads the built-in name-based valueOf to map an int code to a constant, e.g. 2 gives
         * SM2; any other code, such as 3, throws.
         */
        public static CaAlg valueOf(int v) throws IllegalArgumentException {
            for (CaAlg type : CaAlg.values()) {
                if (type.value == v) {
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", v));
        }
    }

    public enum CertType{
        ENCRYPT(1), SIGN(2),SINGLE(3);

        public int value;

        private CertType(int v){
            this.value = v;
        }

        /**
         * Accepts only codes 1 to 3; a code such as 0 or 4 throws IllegalArgumentException.
         */
        public static CertType valueOf(int v) throws IllegalArgumentException {
            for (CertType type : CertType.values()) {
                if (type.value == v) {
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在", v));
        }
    }
}
