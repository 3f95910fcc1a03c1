/*
 * Serializable link between an account and one card, of the kind passed in lists to
 * IUserAssetService.add. type reads 0 and signSn null until set, and the sync tests sometimes
 * leave signSn unset.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 账号与资产关系
 */
public class AccountAsset implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String cardNo;
    private int type;
    private String signSn;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSignSn() {
        return signSn;
    }

    public void setSignSn(String signSn) {
        this.signSn = signSn;
    }
}
