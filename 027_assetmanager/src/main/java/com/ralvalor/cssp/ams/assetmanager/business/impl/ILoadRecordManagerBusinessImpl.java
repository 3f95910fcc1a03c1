/*
 * Manages asset load records and saves asset, certificate and unlock-code lists. Paged record and
 * detail queries go through LoadRecordManagerDao and are converted to LitePaging. Single-record
 * lookup and the time-based search use LoadRecordManagerJPADao. The three doSaveRemote methods
 * hand their lists to AmsAssetDao. No state is kept beyond the injected DAOs.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.business.ILoadRecordManagerBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.AmsAssetDao;
import com.ralvalor.cssp.ams.assetmanager.dao.LoadRecordManagerDao;
import com.ralvalor.cssp.ams.assetmanager.dao.LoadRecordManagerJPADao;
import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资产入库记录
 */
@Service
public class ILoadRecordManagerBusinessImpl implements
        ILoadRecordManagerBusiness {
    
    /**
     * 资产入库记录管理Dao
     */
    @Autowired
    private LoadRecordManagerDao loadRecordManagerDao;

    /**
     * 资产入库记录管理JPADao
     */
    @Autowired
    private LoadRecordManagerJPADao loadRecordManagerJPADao;
    
    /**
     * AmsAssetDao
     */
    @Autowired
    AmsAssetDao amsAssetDao;

    @Override
    public LitePaging<TLoadRecord> queryLoadRecords(TLoadRecord condition,
            Integer pageNo, Integer pageSize, String sortName, String sortType,
            DateQueryBean queryBean) {

        // Only the record listing takes a DateQueryBean, so date-range filtering exists here but
        // not in queryLoadRecordDetails.
        return PagingConverter.convert(loadRecordManagerDao.queryLoadRecords(
                condition, pageNo, pageSize, sortName, sortType,queryBean));
    }

    @Override
    public LitePaging<TLoadRecord> queryLoadRecordDetails(
            TLoadRecord condition, Integer pageNo, Integer pageSize,
            String sortName, String sortType) {
        return PagingConverter.convert(loadRecordManagerDao.queryLoadRecordDetails(
                condition, pageNo, pageSize, sortName, sortType));
    }

    @Override
    public TLoadRecord getByRecordId(Long recordId) {
        // Looks the record up by primary key through the JPA DAO rather than the paging DAO.
        return loadRecordManagerJPADao.find(recordId);
    }

    @Override
    public List<TLoadRecord> queryCleanFailDataByTime(Long beginTime) {
        Search search = new Search();
        // The filter is strictly less-than, so a record whose regTime equals beginTime is not
        // returned. With no other filter or limit, every earlier record comes back.
        search.addFilterLessThan("regTime", beginTime);
        return loadRecordManagerJPADao.search(search);
    }

    @Override
    public void doSaveRemoteAssetInfo(List<AmsAsset> assetInfoList, List<String> assetMobileIdenList,
                                      List<AmsAssetMobilesInfo> assetMobileInfoList) {
        // All three lists go to the DAO in one call, so how they are ordered or grouped when saved
        // is decided there.
        amsAssetDao.doSaveRemoteAssetInfo(assetInfoList, assetMobileIdenList, assetMobileInfoList);
    }

    @Override
    public void doSaveRemoteCert(List<AmsCertInfo> certInfoList) {
        amsAssetDao.doSaveRemoteCert(certInfoList);
    }

    @Override
    public void doSaveRemoteUnlock(List<AmsTerminalUnlockCode> terminalUnlockCodeList) {
        amsAssetDao.doSaveRemoteUnlock(terminalUnlockCodeList);
    }

    @Override
    public List<AmsAsset> queryAmsAssetList(Long recordId) {
        // Reads the assets tied to one load record through the non-JPA DAO.
        return loadRecordManagerDao.queryAmsAssetList(recordId);
    }
}
