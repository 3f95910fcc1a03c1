/*
 * Carries the values of one activation as five nullable strings: card number, IP, manufacturer id,
 * account and USB key number. Setters store values as given, with no trimming or checks.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 激活信息
 */
public class ActivateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    /**
     * The IP is kept as text; nothing here parses it or checks its format.
     */
    private String ip;
    private String manufacturerId;
    private String account;
    private String usbkeyNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsbkeyNo() {
        return usbkeyNo;
    }

    public void setUsbkeyNo(String usbkeyNo) {
        this.usbkeyNo = usbkeyNo;
    }

}
