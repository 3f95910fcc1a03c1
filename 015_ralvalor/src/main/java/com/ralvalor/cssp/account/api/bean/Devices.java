/*
 * Serializable container pairing one Device with a list of further Device entries, reached only
 * through plain getters and setters. Neither field is initialized, so both start as null.
 */
package com.ralvalor.cssp.account.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <设备列表>
 *
 */

public class Devices implements Serializable{
    private static final long serialVersionUID = 1L;
    private Device selfDevice;          //当前设备
    private List<Device> otherDevices;  //其他设备

    public Device getSelfDevice() {
        return selfDevice;
    }

    public void setSelfDevice(Device selfDevice) {
        this.selfDevice = selfDevice;
    }

    public List<Device> getOtherDevices() {
        return otherDevices;
    }

    public void setOtherDevices(List<Device> otherDevices) {
        this.otherDevices = otherDevices;
    }
}
