/*
 * Mutable holder for one asset record: an id, the owning account, the asset identifier, a device
 * name, an integer asset type and a card number. Getters and setters read and write the fields
 * directly with no validation, so a new instance has id 0, assetType 0 and null strings until they
 * are set.
 */
package com.ralvalor.cssp.ras.business.vo;

public class AccountAsset {
    private long id;
    private String account;
    private String assetIdentify;
    private String deviceName;
    private int assetType;
    private String cardNo;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAssetIdentify() {
        return assetIdentify;
    }

    public void setAssetIdentify(String assetIdentify) {
        this.assetIdentify = assetIdentify;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAssetType() {
        return assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

}
