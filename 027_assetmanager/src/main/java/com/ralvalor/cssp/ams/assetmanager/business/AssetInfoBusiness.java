package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

/**
 * Asset lookup service. Paged queries take a 1-based or 0-based page number as defined by
 * LitePaging's implementer, plus an order column and a sort direction string.
 */
public interface AssetInfoBusiness {

    /**
     * 查询所有资产信息
     * 
     * @param assets
     * @param pageNo 
     * @param pageSize 
     * @param orderBy
     * @param sort
     * @return
     */
    public LitePaging<TAssetInfo> queryAllAssets(AssetCondition assets, int pageNo, int pageSize, String orderBy, String sort);
    
    /**
     * 获取资产详细信息
     * 
     * @param id
     * @return
     */
    public AssetDetails getAssetInfo(Long id);
    
    /**
     * 查询资产详情
     * 
     * @param bs
     * @return
     */
    public AssetDetails getAssetInfo(AssetDetails bs);
    
    /**
     * 查询资产详情
     * 
     * @param id
     * @return
     */
    public AssetDetails getAssetData(Long id);

    /**
     * 查询资产
     *
     * @param assets
     * @param pageNo
     * @param pageSize
     * @param orderBy
     * @param sort
     * @return
     */
    public LitePaging<TAssetInfo> queryDataAssets(AssetCondition assets, int pageNo, int pageSize, String orderBy, String sort);

    /**
     * 校验资产是否存在
     * @param assetIdentify 资产识别码
     * @return 
     */
    public boolean exists(String assetIdentify);

    /**
     * 根据卡号列表查询证书列表
     *
     * @param uids
     * @return
     */
    public Map<String,List<Cert>> queryCertByCardNos(String uids);

    /**
     * 查询卡下的资产
     *
     * @param cardnos
     * @return
     */
    public List<Asset> queryForAssetList(String[] cardnos);

    /**
     * Takes an asset id and returns column values keyed by name.
     */
    Map<String, Object> queryForPrivateMap(Long id);
    /**
     * 根据卡号查询客户
     * @param cardNo
     * @return
     */
    TAssetInfo queryCustomerByCardno(String cardNo);

    /**
     * 修改资产激活信息
     * @param bs
     */
    int modifyActivateInfo(AssetDetails bs);

}
