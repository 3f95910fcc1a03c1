/*
 * Declares remote asset-management operations, registered under service code "ams" just like
 * IAssetInfoService. The import-style methods take spreadsheet-like rows as List<String[]> or
 * certificates grouped in a Map keyed by string, and return an ImportResultBean. cardChange is the
 * exception and returns a String. The sync methods exchange lists of string-keyed maps.
 */
package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.ImportResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Shares the "ams" service code with IAssetInfoService, so both contracts are exposed under one
 * code.
 */
@RemoteService(serviceCode = "ams")
public interface IAssetManagerService {

    ImportResultBean importAssetCerts(Map<String, List<CertBean>> certMap);

    /**
     * Each String[] in contentList is one row. userAccount, type and isUpdate are passed alongside
     * the rows.
     */
    ImportResultBean importAsset(List<String[]> contentList, String userAccount, int type, boolean isUpdate);

    /**
     * Takes the same certMap shape as importAssetCerts, plus the user account, type and isUpdate
     * arguments of importAsset.
     */
    ImportResultBean importCert(Map<String, List<CertBean>> certMap, String userAccount, int type, boolean isUpdate);

    ImportResultBean formatAsset(List<String[]> contentList);

    ImportResultBean infoChange(List<String[]> contentList);

    ImportResultBean deadLineActivateChange(List<String[]> contentList);

    ImportResultBean allowActivateChange(List<String[]> contentList);

    /**
     * Combines asset rows, a certificate map and a separate list of backup card rows in one call,
     * and returns a String instead of an ImportResultBean.
     */
    String cardChange(String userAccount, List<String[]> contentList, Map<String, List<CertBean>> certMap,
            List<String[]> backupCardContent);
    
    /**
     * 保存同步数据：产商品
     */
    List<Map<String,Object>> saveSyncAssets(List<Map<String,Object>> assetiInfos,
                                                   List<Map<String,Object>> packageDetailInfos,
                                                   List<Map<String,Object>> adServiceInfos);

    /**
     * 同步更新产商品
     */
    List<Map<String,Object>> updateSyncAssets(List<Map<String,Object>> assetInfos,
                                              List<Map<String,Object>> packageDetailInfos);


    /**
     * 同步新增产品
     */
    List<Map<String,Object>> saveSyncProducts(List<Map<String, Object>> productAddList,
                                                     List<Map<String, Object>> relationAddList,
                                                     List<Map<String, Object>> oldconstraintEditList);

    void updateBackupCardStatus(List<BackupCardScBean> addBackupCardStatus);

    /**
     * 卡激活通知：记录激活日志（未同步到运行库）并累计客户当天的激活数量
     * @param mode 激活方式 1.系统自动激活 2.客户端激活
     * @param activateBeans 激活的卡
     */
    void noticeActivedCard(String mode, List<ActivateBean> activateBeans);
    
    /**
     * Takes rows in the same List<String[]> form as formatAsset.
     */
    ImportResultBean formatBakcard(List<String[]> contentList);

    /**
     * Takes the added, updated and deleted product lists as three separate arguments and returns
     * one list of maps.
     */
    List<Map<String, Object>> checkOutProducts(List<Map<String, Object>> addProductList,
            List<Map<String, Object>> updateProductList, List<Map<String, Object>> deleteProductList);

    /**
     * 资产新增或者更新证书信息
     */
    int updateAssetCerts(String assetIdentify, String certSn, String certName, String certType,String certStatus ,Integer certCount);

    /**
     * 校验资产权限
     */
    int checkAssetAuthority(String integer, String assetIdentify);
}
