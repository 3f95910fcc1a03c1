/*
 * Serializable description of a device bound to an account: card number, identity, serial code,
 * name and type, bind time and time, plus an open map for extra properties. Every scalar field,
 * times included, is a String, so no parsing or date format is applied here.
 */
package com.ralvalor.cssp.account.api.bean;

import java.io.Serializable;
import java.util.Map;

public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bindTime;
    private String cardNo;
    private String deviceName;
    private String identity;
    private String serialCode;
    private String time;
    /**
     * Held by reference: getExtend returns the very map passed to setExtend, so changes made
     * through either are seen by both.
     */
    private Map<String, Object> extend;
    /**
     * Kept as a string, so JSON mappers write it quoted rather than as a number.
     */
    private String type;

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
