package com.ralvalor.cssp.ras.service.bean.auth;

import java.io.Serializable;

/** 
 * 安全卡认证数据
 */
public class CardAuth implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 4062877440014133139L;
    
    /** 安全卡卡号 */
    private String cardNo;
    
    /** 证书序列号SN */
    private String certSn;
    
    /** 算法 */
    private int caAlg;

    /**
     * @return caAlg
     */
    public int getCaAlg() {
        // caAlg is a primitive int and reads 0 until set. Unlike AccountCardAuth, this class has
        // no toString, so logs show only the class name and hash.
        return caAlg;
    }

    /**
     * @param caAlg 要设置的 caAlg
     */
    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }

    /**
     * @return cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * @param cardNo 要设置的 cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * @return certSn
     */
    public String getCertSn() {
        return certSn;
    }

    /**
     * @param certSn 要设置的 certSn
     */
    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }
    
}
