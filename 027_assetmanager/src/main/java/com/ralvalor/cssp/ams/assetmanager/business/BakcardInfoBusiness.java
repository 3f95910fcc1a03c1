package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Backup-card queries. The queryData variants require both main and child data to be present,
 * while queryAll does not.
 */
public interface BakcardInfoBusiness {

    /**
     * 查询所有备份卡资产信息
     *
     * @param assets
     * @param pageNo
     * @param pageSize
     * @param orderBy
     * @param sort
     * @return
     */
    public LitePaging<BakcardCondition> queryAllBakcards(BakcardCondition assets, int pageNo, int pageSize, String orderBy, String sort);

    /**
     * 获取资产详细信息
     *
     * @param id
     * @return
     */
    public BakcardCondition getBakcardInfo(Long id);

    /**
     * 查询备份卡资产详细信息，主子数据缺一不可
     * @param assets
     * @param pageNo
     * @param pageSize
     * @param orderBy
     * @param sort
     * @return
     */
    public LitePaging<BakcardCondition> queryDataBakcards(BakcardCondition assets, int pageNo, int pageSize, String orderBy, String sort);
    
    /**
     * 查询备份卡详情
     * @param id
     * @return
     */
    public BakcardCondition getBakcardData(Long id);

    /**
     * 通过备份卡SN，查询资产详情
     * @param assetSerialCode
     * @return
     */
    public BakcardCondition getBakcardDataBySn(String assetSerialCode);

}
