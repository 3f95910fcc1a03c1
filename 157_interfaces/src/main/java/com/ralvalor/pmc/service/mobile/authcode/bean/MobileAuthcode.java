/*
 * Serializable bean for one row of the mobile code table: phone number, card number, message and
 * creation time.
 */
package com.ralvalor.pmc.service.mobile.authcode.bean;

import java.io.Serializable;

public class MobileAuthcode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile;
    private String cardNo;
    private String message;
    /**
     * Must be epoch milliseconds, since queryMobileAuthcode compares it with
     * System.currentTimeMillis() minus the timeout.
     */
    private long createTime;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
