/*
 * Declares one operation that returns the asset statistics as a list.
 */
package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;

import java.util.List;

public interface AssetStatisticsBusiness {

    List<AssetStatisticsInfo> getAssetStatisticsInfo();

}
