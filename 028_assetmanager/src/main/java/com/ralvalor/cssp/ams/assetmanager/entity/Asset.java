/*
 * Serializable asset record carrying identity, card number, serial code, versions, an init script,
 * a status, a time and a map of extra attributes. It has only getters and setters, so nothing
 * keeps related fields consistent.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 资产
 */
public class Asset implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String identity;
    /**
     * typeId and type are set separately; nothing keeps the number in step with the Type object.
     */
    private Integer typeId;
    private Type type;
    private String cardNo;
    private String serialCode;
    /**
     * Boxed, so an unset time is null, unlike the primitive time in DeviceInfo, which defaults to
     * 0.
     */
    private Long time;
    private String relatedAsset;
    private Integer status;
    private String cosVersion;
    private String firmwareVersion;
    private String initScript;
    /**
     * Java serialization of an Asset succeeds only if this map, its values and the Type object are
     * serializable too.
     */
    private Map<String,Object> info;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getRelatedAsset() {
        return relatedAsset;
    }

    public void setRelatedAsset(String relatedAsset) {
        this.relatedAsset = relatedAsset;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    /**
     * Returns the stored map itself, so changes made through it alter this asset.
     */
    public Map<String,Object> getInfo() {
        return info;
    }

    /**
     * Keeps the caller's map by reference rather than copying it.
     */
    public void setInfo(Map<String,Object> info) {
        this.info = info;
    }

}
