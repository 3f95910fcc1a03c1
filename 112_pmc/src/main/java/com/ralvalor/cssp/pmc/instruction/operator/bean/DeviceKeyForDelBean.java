/*
 * Carries one pending terminal-key delete or deregistration as a serializable bean.
 * InitializationReceiver copies cardno, account, cert and opt from each unexecuted TerminalKeyInfo
 * row, serializes the bean with JsonMapper and pushes the JSON onto the del_terminal_newaccount
 * Redis list.
 */
package com.ralvalor.cssp.pmc.instruction.operator.bean;

import java.io.Serializable;

/**
 * 设备密钥删除JSON数据
 */
public class DeviceKeyForDelBean implements Serializable{

    private static final long serialVersionUID = 6868091758731523472L;

    /**
     * 手机卡号
     */
    private String cardno ;

    /**
     * 手机号
     */
    private String account ;

    /**
     * 证书序列号
     */
    private String cert;

    /**
     * 操作类型
     */
    private Integer opt;
    /**
     * 状态
     */
    private Integer status;


    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    /**
     * Holds the operation type exactly as the row gives it; being an Integer, an absent value
     * stays null rather than becoming zero.
     */
    public Integer getOpt() {
        return opt;
    }

    public void setOpt(Integer opt) {
        this.opt = opt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
