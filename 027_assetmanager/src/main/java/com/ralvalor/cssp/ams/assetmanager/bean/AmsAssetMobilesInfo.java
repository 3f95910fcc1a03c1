/*
 * Serializable mutable bean holding descriptive fields of a mobile device tied to an asset by id.
 * Every field is a boxed type or String, so an unset value stays null. Accessors only get and set,
 * with no validation or copying.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

/**
 * 运行库手机资产信息
 */
public class AmsAssetMobilesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the asset row this record belongs to, null until set.
     */
    private Long assetId;
    /**
     * The property is spelled cardno in lower case, unlike cardNo in the other beans, so mappers
     * that match by property name must use this spelling.
     */
    private String cardno;
    private String model;
    private String osName;
    private String osVersion;
    private String chipCode;
    private String imei;
    /**
     * Device serial number, kept separate from the imei.
     */
    private String snNo;
    private String cosVersion;

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getChipCode() {
        return chipCode;
    }

    public void setChipCode(String chipCode) {
        this.chipCode = chipCode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getCosVersion() {
        return cosVersion;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

}
