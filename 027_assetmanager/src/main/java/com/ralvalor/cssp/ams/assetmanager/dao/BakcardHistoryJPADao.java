package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.TBakcardInfoHistory;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.stereotype.Repository;

/**
 * 备份卡历史记录 Dao
 */
@Repository
public class BakcardHistoryJPADao extends BaseJpaDao<TBakcardInfoHistory, Long> {
}
