/*
 * JPA entity mapping one row of the t_asset_info_history table, with one property per column for
 * an asset's identity, owner, order, status, timestamps, version data and certificate fields.
 * Because @Id sits on getId, the provider uses property access: it reads each getter's @Column to
 * find the column and writes through the matching setter when loading a row. The id is generated
 * by the provider on insert, so a new instance has a null id until it is persisted.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Column names follow a visible pattern, c_ for text columns and n_ for numeric ones, and differ
 * from the Java property names; JPQL queries use the property names, native SQL the column names.
 */
@Entity
@Table(name = "t_asset_info_history")
public class TAssetHistory implements Serializable {

    private static final long serialVersionUID = 1L;


    private Long id;
    private String assetIdentify;
    private Long customerId;
    private Long orderId;
    /**
     * Stored as a String here, while the Type enum and ChipBean use int codes for asset types, so
     * any conversion between them happens outside this class.
     */
    private String assetType;
    private String serialCode;
    /**
     * productionTime and time are Long columns and the class does no conversion, so their unit and
     * epoch are whatever the writer stores.
     */
    private Long productionTime;
    private Long time;
    private Integer status;
    /**
     * Holds another asset's identifier as plain text; no JPA relationship is declared, so the
     * linked asset is not loaded or checked by the provider.
     */
    private String relationAssetIdentify;
    private String cosVersion;
    private String norms;
    private String firmwareVersion;
    private String initScript;
    private String seniorPublic;
    private String model;
    private String osName;
    private String osVersion;
    private String chipCode;
    private String imei;
    private String snNo;
    private String sm2SignCert;
    /**
     * Each of the four certificates has a paired serial-number property, both plain strings stored
     * in their own columns.
     */
    private String sm2SignCertSn;
    private String sm2EncCert;
    private String sm2EncCertSn;
    private String rsaSignCert;
    private String rsaSignCertSn;
    private String rsaEncCert;
    private String rsaEncCertSn;
    private String cardUid;
    private String unlockCode;
    private String diskCode;
    private Integer chipType;

    /**
     * Static, so the provider does not treat it as a persistent property despite the get prefix.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Column(name = "c_asset_identify")
    public String getAssetIdentify() {
        return assetIdentify;
    }

    @Column(name = "c_asset_type")
    public String getAssetType() {
        return assetType;
    }

    @Column(name = "c_card_uid")
    public String getCardUid() {
        return cardUid;
    }

    @Column(name = "c_chip_code")
    public String getChipCode() {
        return chipCode;
    }

    @Column(name = "c_cos_version")
    public String getCosVersion() {
        return cosVersion;
    }

    /**
     * customerId and orderId are plain Long columns rather than associations, so fetching the
     * customer or order takes a separate lookup.
     */
    @Column(name = "n_customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    @Column(name = "c_disk_code")
    public String getDiskCode() {
        return diskCode;
    }

    @Column(name = "c_firmware_version")
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    public Long getId() {
        return id;
    }

    @Column(name = "c_imei")
    public String getImei() {
        return imei;
    }

    @Column(name = "c_init_script")
    public String getInitScript() {
        return initScript;
    }

    @Column(name = "c_model")
    public String getModel() {
        return model;
    }

    @Column(name = "c_norms")
    public String getNorms() {
        return norms;
    }

    @Column(name = "n_order_id")
    public Long getOrderId() {
        return orderId;
    }

    @Column(name = "c_os_name")
    public String getOsName() {
        return osName;
    }

    @Column(name = "c_os_version")
    public String getOsVersion() {
        return osVersion;
    }

    @Column(name = "n_production_time")
    public Long getProductionTime() {
        return productionTime;
    }

    @Column(name = "c_relation_asset_identify")
    public String getRelationAssetIdentify() {
        return relationAssetIdentify;
    }

    /**
     * The column drops the "cert" of the property name: rsaEncCert lives in c_rsa_enc, and the
     * same holds for the other three certificate columns and their serial-number columns.
     */
    @Column(name = "c_rsa_enc")
    public String getRsaEncCert() {
        return rsaEncCert;
    }

    @Column(name = "c_rsa_enc_sn")
    public String getRsaEncCertSn() {
        return rsaEncCertSn;
    }

    @Column(name = "c_rsa_sign")
    public String getRsaSignCert() {
        return rsaSignCert;
    }

    @Column(name = "c_rsa_sign_sn")
    public String getRsaSignCertSn() {
        return rsaSignCertSn;
    }

    @Column(name = "c_senior_public")
    public String getSeniorPublic() {
        return seniorPublic;
    }

    @Column(name = "c_serial_code")
    public String getSerialCode() {
        return serialCode;
    }

    @Column(name = "c_sm2_enc")
    public String getSm2EncCert() {
        return sm2EncCert;
    }

    @Column(name = "c_sm2_enc_sn")
    public String getSm2EncCertSn() {
        return sm2EncCertSn;
    }

    @Column(name = "c_sm2_sign")
    public String getSm2SignCert() {
        return sm2SignCert;
    }

    @Column(name = "c_sm2_sign_sn")
    public String getSm2SignCertSn() {
        return sm2SignCertSn;
    }

    @Column(name = "c_sn_no")
    public String getSnNo() {
        return snNo;
    }

    @Column(name = "n_status")
    public Integer getStatus() {
        return status;
    }

    @Column(name = "n_time")
    public Long getTime() {
        return time;
    }

    @Column(name = "c_unlock_code")
    public String getUnlockCode() {
        return unlockCode;
    }

    /**
     * Setters carry no annotations; with property access each must keep the same name and type as
     * its annotated getter so the provider can write the column value back.
     */
    public void setAssetIdentify(String assetIdentify) {
        this.assetIdentify = assetIdentify;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public void setChipCode(String chipCode) {
        this.chipCode = chipCode;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setDiskCode(String diskCode) {
        this.diskCode = diskCode;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInitScript(String initScript) {
        this.initScript = initScript;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNorms(String norms) {
        this.norms = norms;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setProductionTime(Long productionTime) {
        this.productionTime = productionTime;
    }

    public void setRelationAssetIdentify(String relationAssetIdentify) {
        this.relationAssetIdentify = relationAssetIdentify;
    }

    public void setRsaEncCert(String rsaEncCert) {
        this.rsaEncCert = rsaEncCert;
    }

    public void setRsaEncCertSn(String rsaEncCertSn) {
        this.rsaEncCertSn = rsaEncCertSn;
    }

    public void setRsaSignCert(String rsaSignCert) {
        this.rsaSignCert = rsaSignCert;
    }

    public void setRsaSignCertSn(String rsaSignCertSn) {
        this.rsaSignCertSn = rsaSignCertSn;
    }

    public void setSeniorPublic(String seniorPublic) {
        this.seniorPublic = seniorPublic;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public void setSm2EncCert(String sm2EncCert) {
        this.sm2EncCert = sm2EncCert;
    }

    public void setSm2EncCertSn(String sm2EncCertSn) {
        this.sm2EncCertSn = sm2EncCertSn;
    }

    public void setSm2SignCert(String sm2SignCert) {
        this.sm2SignCert = sm2SignCert;
    }

    public void setSm2SignCertSn(String sm2SignCertSn) {
        this.sm2SignCertSn = sm2SignCertSn;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }

    /**
     * Mapped last but follows the same getter-annotation rule; the Integer type lets the property
     * hold a null column value.
     */
    @Column(name = "n_chip_type")
    public Integer getChipType() {
        return chipType;
    }

    public void setChipType(Integer chipType) {
        this.chipType = chipType;
    }
}
