/*
 * Maps one row of the t_asset_info table to a bean through Nutz column annotations, with a getter
 * and setter for each column. Identity for equals and hashCode rests only on the asset identify
 * string and the card number. The database id, status, type and the version and script columns
 * play no part, so two beans loaded from different rows with the same identify and card number
 * compare equal.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;
import org.springframework.stereotype.Component;

@Component
@Table("t_asset_info")
public class AmsAsset implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * Primary key, held as a Long so it stays null on a bean that has not been stored or loaded.
     */
    @Id
    @Column("n_id")
    private Long id;
    
    @Column("c_asset_identify")
    private String assetIdentify;
    
    @Column("n_asset_type")
    private Integer assetType;
    
    @Column("c_card_no")
    private String cardNo;
    
    @Column("c_serial_code")
    private String serialCode;
    
    @Column("n_time")
    private Long time;
    
    @Column("c_relation_asset_identify")
    private String relationAssetIdentify;
    
    @Column("n_status")
    private Integer status;
    
    @Column("c_norms")
    private String norms;
    
    @Column("c_firmware_version")
    private String firmwareVersion;
    
    @Column("c_init_script")
    private String initScript;
    
    @Column("c_senior_public")
    private String seniorPublic;
    
    @Column("c_cos_version")
    private String cosVersion;
    
    /**
     * Unlike the other column names this one is written in mixed case, and the string is passed to
     * the mapper exactly as written.
     */
    @Column("n_chipType")
    private Integer chipType;

    public String getCosVersion() {
        return cosVersion;
    }

    public void setCosVersion(String cosVersion) {
        this.cosVersion = cosVersion;
    }

    public String getNorms() {
        return norms;
    }

    public void setNorms(String norms) {
        this.norms = norms;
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

    public String getSeniorPublic() {
        return seniorPublic;
    }

    public void setSeniorPublic(String seniorPublic) {
        this.seniorPublic = seniorPublic;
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

    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer assetType) {
        this.assetType = assetType;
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

    public String getRelationAssetIdentify() {
        return relationAssetIdentify;
    }

    public void setRelationAssetIdentify(String relationAssetIdentify) {
        this.relationAssetIdentify = relationAssetIdentify;
    }

    /**
     * Combines the two identity fields with the usual 31 multiplier, counting null as 0; with both
     * null the result is 31 * (31 * 1 + 0) + 0 = 961. Both fields have setters, so changing either
     * after the bean is placed in a hash set or used as a map key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((assetIdentify == null) ? 0 : assetIdentify.hashCode());
        result = prime * result + ((cardNo == null) ? 0 : cardNo.hashCode());
        return result;
    }

    /**
     * Agrees with hashCode: two beans are equal only when assetIdentify and cardNo are each equal
     * or each null. The getClass test means an instance of a subclass never equals an AmsAsset,
     * even with the same values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AmsAsset other = (AmsAsset) obj;
        if (assetIdentify == null) {
            if (other.assetIdentify != null)
                return false;
        } else if (!assetIdentify.equals(other.assetIdentify))
            return false;
        if (cardNo == null) {
            if (other.cardNo != null)
                return false;
        } else if (!cardNo.equals(other.cardNo))
            return false;
        return true;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getChipType() {
        return chipType;
    }

    public void setChipType(Integer chipType) {
        this.chipType = chipType;
    }

    
}
