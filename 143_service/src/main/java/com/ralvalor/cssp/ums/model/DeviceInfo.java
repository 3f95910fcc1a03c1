/*
 * Serializable device record holding identity, name, a Type value, card number, serial code, two
 * long timestamps, a free-form info map and another DeviceInfo. Every field is read and written
 * through plain getters and setters with no checks, defaults or copying.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

    /**
     * Pinned to 1, so serialized instances still read back after compatible field changes. An
     * incompatible change to the field layout needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private String identity;
    private String deviceName;
    private Type type;
    private String cardNo;
    private String serialCode;
    /**
     * A primitive that reads 0 until set, so a zero here cannot be told apart from "never set";
     * bindTime behaves the same.
     */
    private long time;
    /**
     * Java serialization writes this map and every value in it. A value that is not Serializable
     * makes writeObject throw NotSerializableException.
     */
    private Map<String, Object> info;
    private long bindTime;
    /**
     * Same type as the enclosing object, so serializing one DeviceInfo also writes the whole chain
     * of nested devices.
     */
    private DeviceInfo device;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }
}
