/*
 * Carries one pending terminal-key add as a serializable bean. InitializationReceiver fills it
 * from an unexecuted TerminalKeyInfo row and serializes it with JsonMapper into the JSON strings
 * pushed onto the add_terminal_kuep_list Redis list.
 */
package com.ralvalor.cssp.pmc.instruction.operator.bean;

import java.io.Serializable;

/**
 * 添加设备密钥json
 */
public class DeviceKeyForAddBean implements Serializable{

    private static final long serialVersionUID = 6868091758731523472L;

    //证书序列号
    private String kdepCertSn;
    //证书算法
    private String kdepCertAlg;
    //密钥
    private String encryptKuepri;
    // 密钥管理记录的ID
    private Long kuepId;
    //手机号
    private String account;
    //手机卡号
    private String cardno;

    public String getKdepCertSn() {
        return kdepCertSn;
    }

    public void setKdepCertSn(String kdepCertSn) {
        this.kdepCertSn = kdepCertSn;
    }

    /**
     * Holds the algorithm as text; InitializationReceiver converts the row's value with
     * String.valueOf before setting it here.
     */
    public String getKdepCertAlg() {
        return kdepCertAlg;
    }

    public void setKdepCertAlg(String kdepCertAlg) {
        this.kdepCertAlg = kdepCertAlg;
    }

    public String getEncryptKuepri() {
        return encryptKuepri;
    }

    public void setEncryptKuepri(String encryptKuepri) {
        this.encryptKuepri = encryptKuepri;
    }

    public Long getKuepId() {
        return kuepId;
    }

    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}
