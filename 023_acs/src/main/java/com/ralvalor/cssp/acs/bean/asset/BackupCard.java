/*
 * Serializable data holder for one backup card record, the element type that
 * IBackupCardService.queryBakCards returns and the card identified by bakCardSn. It only stores
 * and exposes values through plain getters and setters, with no validation, defaults or links
 * between fields. So a record built by hand may be partly filled.
 */
package com.ralvalor.cssp.acs.bean.asset;

import java.io.Serializable;

/**
 * 备份卡实体类定义
 */
public class BackupCard implements Serializable {
    /**
     * Keeping this fixed lets instances serialized on one side of a remote call be read on the
     * other while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String bakCardSn;
    private String publicKey;
    private String privateKey;
    private String verifyCode;//验证码
    private String recoveryCode;//恢复码
    /**
     * The status and algorithm codes are boxed, so null means unset, and unboxing an unset value
     * into an int throws NullPointerException.
     */
    private Integer bakCardStatus;// 备份卡状态
    private Integer bKeyPairAlg;// 备份卡密钥算法
    private Integer encBkeyPairAlg;

    public String getBakCardSn() {
        return bakCardSn;
    }

    public void setBakCardSn(String bakCardSn) {
        this.bakCardSn = bakCardSn;
    }
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRecoveryCode() {
        return recoveryCode;
    }

    public void setRecoveryCode(String recoveryCode) {
        this.recoveryCode = recoveryCode;
    }

    public Integer getBakCardStatus() {
        return bakCardStatus;
    }

    public void setBakCardStatus(Integer bakCardStatus) {
        this.bakCardStatus = bakCardStatus;
    }

    /**
     * By JavaBeans naming this pair exposes a property literally named bKeyPairAlg, so renaming
     * the methods changes the property name that bean-based mappers see.
     */
    public Integer getbKeyPairAlg() {
        return bKeyPairAlg;
    }

    public void setbKeyPairAlg(Integer bKeyPairAlg) {
        this.bKeyPairAlg = bKeyPairAlg;
    }

    public Integer getEncBkeyPairAlg() {
        return encBkeyPairAlg;
    }

    public void setEncBkeyPairAlg(Integer encBkeyPairAlg) {
        this.encBkeyPairAlg = encBkeyPairAlg;
    }
}
