/*
 * Builds the asset statistics list. getAssetStatisticsInfo fetches a map of per-type counts from
 * assetManagerJdbcDao, and convertAssetStaticsMapToList turns each usable entry into one
 * AssetStatisticsInfo row. Map keys are asset type codes held as strings; each is parsed to an int
 * and matched against the AssetTypeCovert constants to choose a display description. The count is
 * copied from the map value. Rows come out in the map's key iteration order.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.ralvalor.cssp.ams.assetmanager.bean.AssetStatisticsBean;
import com.ralvalor.cssp.ams.assetmanager.business.AssetStatisticsBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetManagerJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetStatisticsInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssetStatisticsBusinessImpl implements
		AssetStatisticsBusiness {
	/**
	 * 打印日志
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private AssetManagerJdbcDao assetManagerJdbcDao;

	/**
	 * 资产统计
	 * 
	 */
	@Override
	public List<AssetStatisticsInfo> getAssetStatisticsInfo() {
		// 按类型统计资产
		Map<String, Integer> assetMap = assetManagerJdbcDao
				.queryAssetStatisticsInfoMap();
		return convertAssetStaticsMapToList(assetMap);
	}

	/**
	 * 将按资产类型统计的 map 转换为统计信息列表
	 * 
	 * @param assetMap
	 * @return
	 */
	private List<AssetStatisticsInfo> convertAssetStaticsMapToList(
			Map<String, Integer> assetMap) {
		// A fresh list is returned on every call, so an empty map yields an empty list rather than
		// null.
		List<AssetStatisticsInfo> assetStatisticsInfoList = new ArrayList<AssetStatisticsInfo>();
		Set<String> assetTypes = assetMap.keySet();
		Iterator<String> assetIter = assetTypes.iterator();
		String assetType = null;
		while (assetIter.hasNext()) {
			assetType = assetIter.next();
			int key = 0;
			// Null or empty keys are skipped and add no row. Any other key must parse as an int,
			// or Integer.parseInt throws NumberFormatException and the whole conversion fails.
			if (assetType != null && !assetType.isEmpty()){
				key = Integer.parseInt(assetType);
				AssetStatisticsInfo assetStatisticsInfo = new AssetStatisticsInfo();
				// Compares the parsed code with each AssetTypeCovert type in turn. A code matching
				// none leaves the asset type unset, but the row is still added with its count. For
				// example, a key equal to mobile's type written as a string, with value 5, gives a
				// row carrying mobile's description and count 5.
				if (key == AssetStatisticsBean.AssetTypeCovert.mobile.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.mobile
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.pad.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.pad
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.route.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.route
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.usbkey.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.usbkey
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.tfcard.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.tfcard
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.chip.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.chip
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.backcard.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.backcard
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.smartcard.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.smartcard
							.getDesc());
				} else if (key == AssetStatisticsBean.AssetTypeCovert.vhsm.getType()) {
					assetStatisticsInfo.setAssetType(AssetStatisticsBean.AssetTypeCovert.vhsm
							.getDesc());
				}
				// The count is looked up with the original string key, not the parsed int, so it
				// reads exactly the entry being iterated.
				assetStatisticsInfo.setAssetCount(assetMap.get(assetType));
				assetStatisticsInfoList.add(assetStatisticsInfo);
			}
		}
		return assetStatisticsInfoList;
	}
	
}
