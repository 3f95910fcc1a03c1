/*
 * Serializable bean for one USB-key authorization code, tying the code to a card number and a
 * certificate serial number, with a creation time.
 */
package com.ralvalor.pmc.service.uk.authcode.bean;

import java.io.Serializable;

/**
 * USB-key授权码
 */
public class UkAuthcode implements Serializable {
    /**
     * A fixed version id, so serialized copies stay readable while fields change only in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;
    private String code;
    private String cardNo;
    private String certSn;
    private long createTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
