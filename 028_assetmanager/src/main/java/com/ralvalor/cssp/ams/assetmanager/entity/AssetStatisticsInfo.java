package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * Instances are returned by the remote statistics service, so any added field must also be
 * serializable.
 */
public class AssetStatisticsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 资产类型
     */
    private String assetType;

    /**
     * 资产数量
     */
    private Integer assetCount;

    /**
     * @return the assetType
     */
    public String getAssetType() {
        return assetType;
    }

    /**
     * @param assetType the assetType to set
     */
    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    /**
     * @return the assetCount
     */
    public Integer getAssetCount() {
        // Boxed Integer, so this stays null until set.
        return assetCount;
    }

    /**
     * @param assetCount the assetCount to set
     */
    public void setAssetCount(Integer assetCount) {
        this.assetCount = assetCount;
    }

}
