package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.TAssetHistory;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.stereotype.Repository;

/**
 * 资产历史记录 DAO
 */
@Repository
public class AssetHistoryJPADao extends BaseJpaDao<TAssetHistory, Long> {
}
