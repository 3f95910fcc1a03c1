/*
 * Serializable request pairing an account with the card number to unbind from it. Both are plain
 * strings and are not checked.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 设备解绑
 */
public class UnDeviceBind implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String cardNo;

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
}
