/*
 * Serializable rename request for modifyDeviceInfo: the account, the asset identity (a card number
 * in the tests) and the new name. The tests get 1 when the account holds that asset and 3 when it
 * does not.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 设备名称修改
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String assetIdentify;
    private String deviceName;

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
}
