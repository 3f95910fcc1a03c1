package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 卡内资产管理Business
 */
public interface ILoadRecordManagerBusiness {
    /**
     * 分页查询卡内资产数据信息
     * 
     * @param tLoadRecord
     *            查询条件
     * @param pageNo
     * @param pageSize
     * @param sortCol
     * @param sortMode
     * @param dateQueryBean
     *            查询卡内资产数据时间条件
     */
    LitePaging<TLoadRecord> queryLoadRecords(TLoadRecord tLoadRecord,
            Integer pageNo, Integer pageSize, String sortCol, String sortMode,
            DateQueryBean dateQueryBean);

    /**
     * 根据主数据查询对应的资产信息数据列表
     * 
     * @param tLoadRecord
     *            主数据查询条件
     * @param pageNo
     * @param pageSize
     * @param sortCol
     * @param sortMode
     * @return 主数据对应的资产信息数据列表
     */
    LitePaging<TLoadRecord> queryLoadRecordDetails(TLoadRecord tLoadRecord,
            Integer pageNo, Integer pageSize, String sortCol, String sortMode);

    /**
     * 根据id查询主数据的资产对应的主数据信息
     * 
     * @param id
     * @return 根据id查询主数据的资产对应的主数据信息
     */
    TLoadRecord getByRecordId(Long id);

    /**
     * 查询指定时间以前的数据，并且数据状态为采集失败的
     * 
     * @param max
     * @return
     */
    List<TLoadRecord> queryCleanFailDataByTime(Long max);

    /**
     * 保存远程采集客户端传递过来的卡内资产信息数据
     * 
     * @param assetInfoList
     * @param loginCardNo
     * @param mobilePhones
     */
    void doSaveRemoteAssetInfo(List<AmsAsset> assetInfoList,
            List<String> loginCardNo, List<AmsAssetMobilesInfo> mobilePhones);

    /**
     * 保存远程采集客户端传递过来的证书信息数据
     * 
     * @param certList
     */
    void doSaveRemoteCert(List<AmsCertInfo> certList);

    /**
     * 保存远程采集客户端传递过来的解锁码信息数据
     * 
     * @param unLockVs
     */
    void doSaveRemoteUnlock(List<AmsTerminalUnlockCode> unLockVs);

    /**
     * 根据数据版serial查询数据
     * 
     * @param recordId
     * @return 同步资产信息集合
     */
    List<AmsAsset> queryAmsAssetList(Long recordId);
}
