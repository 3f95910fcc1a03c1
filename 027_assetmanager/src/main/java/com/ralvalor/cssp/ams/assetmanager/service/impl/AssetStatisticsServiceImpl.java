/*
 * Exposes asset statistics by handing each call to the injected AssetStatisticsBusiness, which
 * builds the list; this service adds no filtering, caching or error handling of its own.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.AssetStatisticsBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;
import com.ralvalor.cssp.ams.assetmanager.service.IAssetStatisticsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssetStatisticsServiceImpl implements IAssetStatisticsService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private AssetStatisticsBusiness assetStatisticsBusiness;

    /**
     * Returns exactly what the business layer produces, unchanged.
     */
    @Override
    public List<AssetStatisticsInfo> getAssetStatisticsInfo() {
        return assetStatisticsBusiness.getAssetStatisticsInfo();
    }
}
