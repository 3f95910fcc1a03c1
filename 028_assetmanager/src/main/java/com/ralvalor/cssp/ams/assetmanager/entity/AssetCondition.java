/*
 * Holds the search criteria for asset queries. IAssetInfoService passes it to queryAllAssets and
 * queryDataAssets together with paging and sort arguments. Most fields are plain strings that
 * their getters return unchanged. The four time fields are different: they are stored as the text
 * that was set, but their getters convert that text to a Long through DateTimeUtil and return null
 * when it is blank. A caller can therefore never read back the raw time string it set.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class AssetCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String assetIdentify;
    private String customerName;
    private String assetType;
    private String relationAssetIdentify;

    /**
     * These four fields keep the caller's text as given. No conversion happens until the matching
     * getter is called, so bad text only shows up when the criteria are read.
     */
    private String startCreateTime;
    private String endCreateTime;
    private String startTime;
    private String endTime;

    private String orderName;

    private String imei;
    private String snNo;
    private String serialCode;

    /**
     * Unlike the four time fields, this limit is stored and returned as a plain String with no
     * conversion.
     */
    private String activeLimitTime;

    public String getActiveLimitTime() {
        return activeLimitTime;
    }

    public void setActiveLimitTime(String activeLimitTime) {
        this.activeLimitTime = activeLimitTime;
    }

    public Integer getIsAllowedActivate() {
        return isAllowedActivate;
    }

    public void setIsAllowedActivate(Integer isAllowedActivate) {
        this.isAllowedActivate = isAllowedActivate;
    }

    private Integer isAllowedActivate;

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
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

    public String getAssetIdentify() {
        return assetIdentify;
    }

    public void setAssetIdentify(String assetIdentify) {
        this.assetIdentify = assetIdentify;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getRelationAssetIdentify() {
        return relationAssetIdentify;
    }

    public void setRelationAssetIdentify(String relationAssetIdentify) {
        this.relationAssetIdentify = relationAssetIdentify;
    }

    /**
     * Returns null for null, empty or whitespace-only text, as checked by StringUtils.isNotBlank,
     * so no lower creation bound is applied. Any other text goes to DateTimeUtil.getStartTime, and
     * its Long is returned.
     */
    public Long getStartCreateTime() {
        if (StringUtils.isNotBlank(startCreateTime)) {
            return DateTimeUtil.getStartTime(startCreateTime);
        }
        return null;
    }

    public void setStartCreateTime(String startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    /**
     * Mirrors getStartCreateTime but uses DateTimeUtil.getEndTime, so a blank value still yields
     * null rather than an upper bound.
     */
    public Long getEndCreateTime() {
        if (StringUtils.isNotBlank(endCreateTime)) {
            return DateTimeUtil.getEndTime(endCreateTime);
        }
        return null;
    }

    public void setEndCreateTime(String endCreateTime) {
        this.endCreateTime = endCreateTime;
    }

    /**
     * Has the same blank-to-null rule as the creation-time getters, applied to the startTime text.
     */
    public Long getStartTime() {
        if (StringUtils.isNotBlank(startTime)) {
            return DateTimeUtil.getStartTime(startTime);
        }
        return null;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Blank text yields null. Other text is converted by DateTimeUtil.getEndTime.
     */
    public Long getEndTime() {
        if (StringUtils.isNotBlank(endTime)) {
            return DateTimeUtil.getEndTime(endTime);
        }
        return null;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
