/*
 * Declares one remote operation that returns a list of asset statistics, each pairing an asset
 * type with its count.
 */
package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

@RemoteService(serviceCode = "ams")
public interface IAssetStatisticsService {

    /**
     * 获取资产类型数量统计信息
     */
    public List<AssetStatisticsInfo> getAssetStatisticsInfo();
}
