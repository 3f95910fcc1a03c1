package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetBean;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.ChipBean;
import com.ralvalor.cssp.ams.assetmanager.entity.DeviceInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * Published under service code "ams", the same code IAssetManagerService uses.
 */
@RemoteService(serviceCode = "ams")
public interface IAssetInfoService {
    
    /**
     * page and rows pick the page and its size. sortID names the sort field and order gives its
     * direction, as in queryDataAssets.
     */
    LitePaging<TAssetInfo> queryAllAssets(AssetCondition assetCondition, int page, int rows, String sortID, String order);
    
    /**
     * getAssetInfo is overloaded, so a bare null argument will not compile. Callers must cast it
     * to Long or AssetDetails.
     */
    AssetDetails getAssetInfo(Long id);

    AssetDetails getAssetInfo(AssetDetails queryBean);

    /**
    * 描述：资料的查询
    * Query data assets.
    *
    * @param assetCondition 资料对象
    * @param page 当前页号
    * @param rows 每页的行数
    * @param sortID 排序字段
    * @param order 排序的方式
    * @return table的返回值 lite paging
    **/
    LitePaging<TAssetInfo> queryDataAssets(AssetCondition assetCondition, int page, int rows, String sortID, String order);
    
    /**
    * 描述：根据资料id查询资料详情
    * Gets the asset data.
    *
    * @param id 资料id
    * @return the asset data
    **/
    AssetDetails getAssetData(Long id);
    
    /**
     * 根据卡号判断资产是否存在
     * is exists asset.
     */
    AssetBean isExistsAsset(String cardNo);

    /**
     * Unlike isExistsAsset, which returns an AssetBean, this only answers yes or no for a card
     * number.
     */
    boolean exists(String cardNo);

    AssetBean checkAsset(AssetInfo assetInfo);

    DeviceInfo queryDeviceByCardNo(String cardNo);

    /**
     * Varargs, so it may be called with no card numbers, with several, or with an existing String
     * array.
     */
    List<Asset> queryAssets(String ... cardNo);
    
    ChipBean checkChip(AssetInfo assetInfo);

    void modifyActivateInfo(AssetDetails details);
}
