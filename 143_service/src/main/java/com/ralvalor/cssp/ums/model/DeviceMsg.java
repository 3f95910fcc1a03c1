/*
 * Serializable device summary used as the element type of the device lists in UserDetail and
 * UserMsg. It has identity, numeric type, name and card number, each behind a plain getter and
 * setter.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 用户设备
 */
public class DeviceMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;
    /**
     * A raw int rather than DeviceInfo's Type, and it reads 0 until set.
     */
    private int type;
    private String name;
    private String cardNo;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
