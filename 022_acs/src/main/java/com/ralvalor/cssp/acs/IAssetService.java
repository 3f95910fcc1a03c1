package com.ralvalor.cssp.acs;

import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.SearchBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 资产服务
 */
@RemoteService(serviceCode = "acs")
public interface IAssetService {

    /**
     *   判断资产是否存在
     *
     * @param serialNo	资产号
     * @return  true表示资产存在，false表示不存在
     */
    boolean exists(String serialNo);

    /**
     * 	根据资产号列表实现查询功能
     *
     * @param serialNos 资产号列表
     * @return 指定资产列表
     */
    List<Asset> queryAssets(String... serialNos);

    /**
     * 	根据身份标识查询资产号列表
     *
     * @param identity	身份标识
     * @return 资产号列表
     */
    String queryRelatedByIdentity(String identity);

    /**
     * 	根据用户ID查询解锁信息
     *
     * @param uId	用户ID
     * @return 解锁信息
     */
    String queryUnlockByUId(String uId);

    /**
     * 	根据卡号查询解锁信息
     *
     * @param cardNo	卡号
     * @return 解锁信息
     */
    String queryUnlockByCardNo(String cardNo);

    /**
     *   根据用户ID查询卡号
     *
     * @param uId		用户ID
     * @return 卡号
     */
    String queryCardNoByUId(String uId);


    /**
     * Overload of the varargs queryAssets(String...). A bare null argument matches both overloads
     * and fails to compile, so callers must cast it to SearchBean or String[].
     */
    List<Asset> queryAssets(SearchBean searchBean);

    /***
     * 查询是管理域管理的用户，还是代管的用户
     * @param uId 用户id
     * @return 0,管理域管理用户,1,代管域管理用户，后者情形下还返回代管域id
     */
    Map<String,Object> queryUnLockInfo(String uId, String entId) ;
}
