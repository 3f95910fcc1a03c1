/*
 * Serializable holder for one bound asset's details, with a getter and setter per field and no
 * logic.
 */
package com.ralvalor.cssp.oms.account.entity;

import java.io.Serializable;

public class AssetInf implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Type is a primitive int, so unlike the other fields it can't be null and reads as 0 when
     * never set.
     */
    private int type;
    private String cardNo;
    private String name;
    private String serialCode;
    private String identify;
    /**
     * Bind time is a boxed Long, so it stays null until set; its unit isn't fixed here.
     */
    private Long bindTime;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSerialCode() { return serialCode; }
    public void setSerialCode(String serialCode) { this.serialCode = serialCode; }
    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
    public Long getBindTime() { return bindTime; }
    public void setBindTime(Long bindTime) { this.bindTime = bindTime; }
}
