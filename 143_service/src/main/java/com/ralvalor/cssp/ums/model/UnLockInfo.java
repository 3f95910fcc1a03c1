/*
 * Serializable unlock request carrying a uid, a card number and an unlock code as plain strings.
 * The setters store each value as given, with no format check.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 解锁信息
 */
public class UnLockInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String cardNo;
    private String unlockCode;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }
}
