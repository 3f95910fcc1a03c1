/*
 * Holds an account, a security card number, a certificate serial number and an int algorithm code,
 * each read and written through plain getters and setters with no checks, and is Serializable so
 * it can travel as one unit. toString joins all four fields into a single line.
 */
package com.ralvalor.cssp.ras.service.bean.auth;

import java.io.Serializable;

/** 
 * 用户认证数据
 */
public class AccountCardAuth implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    
    /** 账号 */
    private String account;
    
    /** 安全卡卡号 */
    private String cardNo;
    
    /** 证书序列号SN */
    private String certSn;
    
    /** 芯片的算法 */
    private int caAlg;

    /**
     * @return account
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param account 要设置的 account
     */
    public void setAccount(String account) {
        this.account = account;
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
    
    /**
     * @return caAlg
     */
    public int getCaAlg() {
        return caAlg;
    }

    /**
     * @param caAlg 要设置的 caAlg
     */
    public void setCaAlg(int caAlg) {
        this.caAlg = caAlg;
    }

    @Override
    public String toString() {
        // Builds key=value pairs joined by '|'; a null String field is appended as the text null,
        // so a fresh bean prints account=null|cardNo=null|certSn=null|caAlg=0.
        StringBuffer content = new StringBuffer();
        content.append("account=").append(account).append("|");
        content.append("cardNo=").append(cardNo).append("|");
        content.append("certSn=").append(certSn).append("|");
        // caAlg goes last with no trailing separator, and as an int it prints 0 when never set.
        content.append("caAlg=").append(caAlg);
        return content.toString();
    }

}
