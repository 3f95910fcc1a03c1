/*
 * Serializable detail view of an asset: identifiers, the related asset, device data such as IMEI,
 * OS, model and SN, plus timestamps and activation fields, exposed through plain getters and
 * setters with no logic.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 资产详情
 */
public class AssetDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String assetIdentify;
    /**
     * assetType is a string here, as in TAssetInfo, whereas Asset keeps a numeric typeId;
     * ActivateReportDao compares c_asset_type with the string '6'.
     */
    private String assetType;
    private String cardNo;
    /**
     * The related asset's identifier is plain text; nothing resolves or checks the link.
     */
    private String relationAssetIdentify;
    private String imei;
    private String osName;
    private String osVersion;
    private String model;
    private String snNo;
    private String serialCode;
    private String norms;
    /**
     * time and createTime are separate boxed values; null means unset, and nothing enforces an
     * order between them.
     */
    private Long time;
    private Long createTime;
    /**
     * An Integer rather than a boolean, so it can be null or any number; this class does not fix
     * the accepted values.
     */
    private Integer isAllowedActivate;
    /**
     * Both time strings are stored already formatted; this bean neither formats nor parses them,
     * so they can disagree with the numeric times.
     */
    private String activeLimitTimeStr;
    private String currentTimeStr;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAssetIdentify() {
        return assetIdentify;
    }

    public void setAssetIdentify(String assetIdentify) {
        this.assetIdentify = assetIdentify;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRelationAssetIdentify() {
        return relationAssetIdentify;
    }

    public void setRelationAssetIdentify(String relationAssetIdentify) {
        this.relationAssetIdentify = relationAssetIdentify;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getIsAllowedActivate() {
        return isAllowedActivate;
    }

    public void setIsAllowedActivate(Integer isAllowedActivate) {
        this.isAllowedActivate = isAllowedActivate;
    }

    public String getActiveLimitTimeStr() {
        return activeLimitTimeStr;
    }

    public void setActiveLimitTimeStr(String activeLimitTimeStr) {
        this.activeLimitTimeStr = activeLimitTimeStr;
    }

    public String getCurrentTimeStr() {
        return currentTimeStr;
    }

    public void setCurrentTimeStr(String currentTimeStr) {
        this.currentTimeStr = currentTimeStr;
    }

}
