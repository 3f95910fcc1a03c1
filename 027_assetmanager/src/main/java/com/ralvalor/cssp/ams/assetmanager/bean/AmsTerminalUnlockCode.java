/*
 * Serializable mutable bean linking a card number and card uid to an unlock code, a disk code and
 * a Long time. The setters accept nulls without any check.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

/**
 * 运行库终端解锁码
 */
public class AmsTerminalUnlockCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String cardUid;
    private String unlockCode;
    private String diskCode;
    /**
     * Boxed timestamp, null when unset, with no unit fixed by this class.
     */
    private Long time;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardUid() {
        return cardUid;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    public String getDiskCode() {
        return diskCode;
    }

    public void setDiskCode(String diskCode) {
        this.diskCode = diskCode;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
