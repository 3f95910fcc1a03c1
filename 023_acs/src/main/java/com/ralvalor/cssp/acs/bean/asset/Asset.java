/*
 * Serializable asset record with an identity, a Type, a card number, a serial code, a
 * related-asset reference and a time. An attribute map holds further properties. Every field is
 * mutable through its setter, and the class does no validation.
 */
package com.ralvalor.cssp.acs.bean.asset;

import java.io.Serializable;
import java.util.Map;

/**
 * 资产信息
 */
public class Asset implements Serializable {

    private static final long serialVersionUID = 1L;

    private String identity;
    private Type type;
    private String cardNo;
    private String serialCode;
    /**
     * A primitive long, so an asset whose time was never set reads as 0 rather than null.
     */
    private long time;
    /**
     * Holds the related asset's reference as a plain String; no link to another Asset object is
     * kept.
     */
    private String relatedAsset;
    /** 资产属性（如 chipcode），来自 query.asset.* 语句 */
    private Map<String, Object> info;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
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

    public String getRelatedAsset() {
        return relatedAsset;
    }

    public void setRelatedAsset(String relatedAsset) {
        this.relatedAsset = relatedAsset;
    }

    /**
     * Returns the map held by this asset, so changes made by a caller affect what this asset
     * returns.
     */
    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }
}
