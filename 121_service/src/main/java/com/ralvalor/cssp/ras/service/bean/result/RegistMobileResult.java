/*
 * Outcome of a mobile-number registration: a RegistMobileStatus with the account and device name,
 * set only through the constructors because the class exposes getters alone.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.enums.RegistMobileStatus;

import java.io.Serializable;

public class RegistMobileResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private RegistMobileStatus status;

    private String account;

    private String deviceName;

    /**
     * Leaves status, account and deviceName all null.
     */
    public RegistMobileResult() {
    }

    /**
     * Sets the status alone; account and deviceName stay null.
     */
    public RegistMobileResult(RegistMobileStatus status) {
        this.status = status;
    }

    public RegistMobileResult(RegistMobileStatus status, String account, String deviceName) {
        this.status = status;
        this.account = account;
        this.deviceName = deviceName;
    }

    public RegistMobileStatus getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
