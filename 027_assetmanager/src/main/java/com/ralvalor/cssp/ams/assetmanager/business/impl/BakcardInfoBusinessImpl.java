/*
 * Serves backup-recovery card queries through one DAO. The two paged listings, one over all cards
 * and one over stored data, are converted to LitePaging. The two id lookups reject a null id
 * before the DAO is reached, while the serial-number lookup passes its argument straight through.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.ralvalor.cssp.ams.assetmanager.business.BakcardInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.BakcardInfoJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 备份恢复卡 Business 实现类
 *
 */
@Service
public class BakcardInfoBusinessImpl implements BakcardInfoBusiness {

    @Autowired
    private BakcardInfoJdbcDao bakcardInfoJdbcDao;

    @Override
    public LitePaging<BakcardCondition> queryAllBakcards(BakcardCondition condition, int page, int length, String orderColName,
                                           String orderDir) {
        return PagingConverter.convert(bakcardInfoJdbcDao.queryAllBakcards(condition, page, length, orderColName, orderDir));
    }

    @Override
    public BakcardCondition getBakcardInfo(Long id) {
    	// A null id throws a RuntimeException carrying a message instead of reaching the DAO;
    	// getBakcardData applies the same guard.
    	if(null != id){
    		return bakcardInfoJdbcDao.getBakcardInfo(id);
    	}else{
    		throw new RuntimeException("参数错误，通过id查询备份恢复卡详细信息时id不能为空");
    	}
    }

    @Override
    public LitePaging<BakcardCondition> queryDataBakcards(BakcardCondition condition, int page, int length,
                                                          String orderColName, String orderDir) {
        return PagingConverter.convert(bakcardInfoJdbcDao.queryDataBakcards(condition, page, length, orderColName, orderDir));
    }

	@Override
	public BakcardCondition getBakcardData(Long id) {
		if(null != id){
			return bakcardInfoJdbcDao.getBakcardData(id);
		}else{
			throw new RuntimeException("参数错误，通过id查询入库备份恢复卡详细信息时id不能为空");
		}
	}

	/**
	 * Unlike the id lookups, the serial number is passed on with no null check.
	 */
	@Override
	public BakcardCondition getBakcardDataBySn(String sn) {
		return bakcardInfoJdbcDao.getBakcardDataBySn(sn);
	}
}
