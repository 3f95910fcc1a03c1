/*
 * Carries the registration input keyed by a mobile number instead of an account name, with the
 * same pwd, device id, card number and certificate serial fields as Regist.
 */
package com.ralvalor.cssp.ras.service.bean.auth;

import java.io.Serializable;

public class RegistMobile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile;
    private String pwd;
    private String deviceId;
    private String cardNo;
    private String certSn;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    /**
     * Lists every field except pwd, so printing or logging the object leaves the password out;
     * null fields print as null, e.g. RegistMobile{mobile=null, deviceId=d1, cardNo=null,
     * certSn=null}.
     */
    @Override
    public String toString() {
        return "RegistMobile{" + "mobile=" + mobile + ", deviceId=" + deviceId + ", cardNo=" + cardNo + ", certSn=" + certSn + "}";
    }
}
