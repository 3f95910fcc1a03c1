/*
 * Serializable pairing of an asset with the customer that owns it. Alongside the identity, card
 * number and serial code, it holds the customer's name and code. Its type is an int, where Asset
 * uses Type. toString prints all six fields for logs.
 */
package com.ralvalor.cssp.acs.bean.asset;

import java.io.Serializable;

/**
 * 产品资产（资产及其所属客户）
 */
public class ProductAsset implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;
    /**
     * A primitive int that defaults to 0 when not set. It is not the Type object that Asset uses.
     */
    private int type;
    private String cardNo;
    private String serialCode;
    private String customerName;
    private String customerCode;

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as "null", so none of the six fields can make this
        // method throw.
        return "ProductAsset{identity=" + identity + ", type=" + type + ", cardNo=" + cardNo + ", serialCode=" + serialCode
                + ", customerName=" + customerName + ", customerCode=" + customerCode + "}";
    }
}
