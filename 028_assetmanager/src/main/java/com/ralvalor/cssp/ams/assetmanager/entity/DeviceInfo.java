/*
 * Serializable description of a device: identity, card and serial data, versions, init script,
 * related asset, type, time, an attribute map and a status, and it can nest another DeviceInfo. It
 * has only getters and setters, so values pass through unchanged.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 设备信息
 */
public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;
    private String cardNo;
    private String serialCode;
    private String cosVersion;
    private String firmwareVersion;
    private String initScript;
    private String relatedAsset;
    private Type type;
    /**
     * Primitive long, so an unset time reads 0, not null.
     */
    private long time;
    /**
     * The map's values must be serializable for the whole object to serialize.
     */
    private Map<String,Object> info;
    /**
     * Typed Object, so any status value is stored, and readers get it back untyped and must cast
     * it.
     */
    private Object status;
    /**
     * Points to another DeviceInfo, so instances nest; nothing limits the depth or prevents a
     * cycle, and serializing one writes the whole chain.
     */
    private DeviceInfo device;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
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

    public String getCosVersion() {
        return cosVersion;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getInitScript() {
        return initScript;
    }

    public void setInitScript(String initScript) {
        this.initScript = initScript;
    }

    public String getRelatedAsset() {
        return relatedAsset;
    }

    public void setRelatedAsset(String relatedAsset) {
        this.relatedAsset = relatedAsset;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns the stored map, not a copy.
     */
    public Map<String,Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String,Object> info) {
        this.info = info;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

}
