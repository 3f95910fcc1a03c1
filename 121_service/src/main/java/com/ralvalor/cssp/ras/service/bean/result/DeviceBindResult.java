/*
 * Outcome of binding a device to an account: a DeviceBindStatus plus the account and device name,
 * all fixed by a constructor since the class has only getters.
 */
package com.ralvalor.cssp.ras.service.bean.result;

import com.ralvalor.cssp.ras.service.bean.enums.DeviceBindStatus;

import java.io.Serializable;

public class DeviceBindResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeviceBindStatus status;

    private String account;

    private String deviceName;

    /**
     * Leaves all three fields null.
     */
    public DeviceBindResult() {
    }

    /**
     * Sets only the status; account and deviceName stay null.
     */
    public DeviceBindResult(DeviceBindStatus status) {
        this.status = status;
    }

    public DeviceBindResult(DeviceBindStatus status, String account, String deviceName) {
        this.status = status;
        this.account = account;
        this.deviceName = deviceName;
    }

    public DeviceBindStatus getStatus() {
        return status;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
