/*
 * Enumerates device kinds, each fixed to one integer code, 1 through 5.
 */
package com.ralvalor.cssp.ras.service.bean;

/**
 * 设备类型
 */
public enum DeviceType {
    PHONE(1),
    PAD(2),
    ROUTE(3),
    USBKey(4),
    TF(5);

    public int value;
    private DeviceType(int value) {
        this.value = value;
    }

}
