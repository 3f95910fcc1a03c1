/*
 * Outcome of an account registration: a RegistStatus with the account and device name, the same
 * shape as RegistMobileResult but typed by its own status enum.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.enums.RegistStatus;

import java.io.Serializable;

public class RegistResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private RegistStatus status;

    private String account;

    private String deviceName;

    /**
     * All three fields stay null.
     */
    public RegistResult() {
    }

    /**
     * Only status is set; account and deviceName read back as null.
     */
    public RegistResult(RegistStatus status) {
        this.status = status;
    }

    public RegistResult(RegistStatus status, String account, String deviceName) {
        this.status = status;
        this.account = account;
        this.deviceName = deviceName;
    }

    public RegistStatus getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
