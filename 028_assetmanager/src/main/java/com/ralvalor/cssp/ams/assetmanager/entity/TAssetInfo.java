/*
 * Serializable asset listing row: identifiers, card number, type, related asset, production and
 * record times, status and activation status, plus order and customer names. Two nested enums give
 * the numbers for the activation and chip activation states.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 资产信息
 */
public class TAssetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String assetIdentify;
    private String cardNo;
    /**
     * assetType is text, which matches ActivateReportDao's string comparison of c_asset_type.
     */
    private String assetType;
    private String relationAssetIdentify;
    /**
     * productionTime and time are separate nullable Longs, and nothing enforces an order between
     * them.
     */
    private Long productionTime;
    private Long time;
    /**
     * status and activateStatus are nullable Integers; nothing here checks them against the enums.
     */
    private Integer status;
    private Integer activateStatus;
    private String orderName;
    private String customerName;

    /** 激活状态 */
    public static enum ENUM_ACTIVATE_STATUS {
        active(1),
        unactive(2);

        public Integer value;

        private ENUM_ACTIVATE_STATUS(Integer v) {
            this.value = v;
        }
    }

    /** 芯片激活状态 */
    public static enum ENUM_CHIP_STATUS {
        unActivate(0),
        activateParam(1),
        activate(2);

        public Integer value;

        private ENUM_CHIP_STATUS(Integer v) {
            this.value = v;
        }
    }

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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

    public Long getProductionTime() {
        return productionTime;
    }

    public void setProductionTime(Long productionTime) {
        this.productionTime = productionTime;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Integer activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

}
