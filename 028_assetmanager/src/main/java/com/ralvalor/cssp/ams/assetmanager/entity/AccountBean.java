/*
 * Serializable bean pairing an account name with a card number under a record id; each field is a
 * nullable reference with a plain getter and setter and no checks.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 账号资产
 */
public class AccountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long recordId;
    private String account;
    private String cardNo;

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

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
