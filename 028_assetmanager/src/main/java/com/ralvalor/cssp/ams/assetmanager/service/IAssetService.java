package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.DeviceInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.SearchBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 该类主要是对ka管理端提供资产查询服务接口。
 *
 */
@RemoteService(serviceCode = "ams")
public interface IAssetService {

    /**
     * 资产中智能卡是否存在-通过卡号
     *
     * @param cardNo
     * @return
     */
    boolean exists(String cardNo);

    /**
     * 通过卡号串查询资产
     *
     * @param cardNoArray
     * @return
     */
    List<Asset> queryAssets(String... cardNoArray);

    /**
     * 根据身份码查询
     *
     * @param identity
     * @return
     */
    String queryRelatedByIdentity(String identity);

    /**
     * 通过uid查询解锁码
     *
     * @param uid
     * @return
     */
    String queryUnlockByUId(String uid);

    /**
     * 通过cardNo查询解锁码
     *
     * @param cardNo
     * @return
     */
    String queryUnlockByCardNo(String cardNo);

    /**
     * 通过uid查询cardNo
     *
     * @param uid
     * @return
     */
    String queryCardNoByUId(String uid);

    /**
     * 资产综合信息查询
     *
     * @param b
     * @return
     */
    List<Asset> queryAssets(SearchBean b);

    /**
     * @param cardNo
     * @param unlockType
     * @return
     */
    Map<String, Object> queryUnLockInfo(String cardNo, String unlockType);

    /**
     * 根据卡号查询设备
     *
     * @param cardNo
     * @return
     */
    DeviceInfo queryDeviceByCardNo(String cardNo);

    /**
     * 通过卡号查询账户
     *
     * @param cardNo
     * @return
     */
    String queryAccountByCardNo(String cardNo);


    /**
     * 根据cardnoList查询证书，规格为map<cardno,<cert>>
     *
     * @param cardNoList
     * @param algType
     * @param certType
     * @return
     */
    Map<String, List<Cert>> queryCertByCardNos(List<String> cardNoList, int algType, int certType);

}
