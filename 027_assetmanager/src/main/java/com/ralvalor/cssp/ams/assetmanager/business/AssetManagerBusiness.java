package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contract for asset import and sync. Several methods declare ArrayList rather than List
 * parameters, so callers must pass an ArrayList. queryOrderProject, queryOrderCustomer and
 * queryOrderAsset return void and report their results by filling the maps they are given, so
 * callers must pass mutable maps and read them afterwards. saveMobiles, saveCert, saveSyncAsset
 * and saveSyncProducts take many parallel maps and lists; keep the argument order exactly as
 * declared, because adjacent parameters share types and a swap still compiles. The cert type and
 * alg parameters take the values of Constants.CERT_TYPE_LIST and Constants.CA_ALG_LIST.
 * checkAssetAuthority returns 0, 1 or -1 with the meanings given in its own comment.
 * updateAssetCerts returns an int count or status and accepts a nullable Integer status. The
 * check...Exist methods return a list built from the keys passed in, so an empty input list gives
 * nothing to check.
 */
public interface AssetManagerBusiness {
    /**
     * 查询所有卡号异步到platform的资产
     * @return
     */
    List<AmsAsset> findunSyncAssetInfoCardnos();
    /**
     * 根据卡号列表，查询所有绑定手机号信息
     * @param cardNos
     * @return
     */
    List<AmsAssetMobilesInfo> findAmsAssetMobilesByCardNos(List<String> cardNos);
    /**
     * 根据卡号列表，查询所有证书信息
     * @param cardNos
     * @return
     */
    List<AmsCertInfo> findCertsByCardNos(List<String> cardNos);
    /**
     * 根据卡号列表，查询所有释锁码信息
     * @param cardNos
     * @return
     */
    List<AmsTerminalUnlockCode> findTerminalUnlockCodeByCardNos(List<String> cardNos);
    /**
     * 更新卡状态为已同步
     * @param amsAssets
     */
    void updateStatus(List<AmsAsset> amsAssets);
    /**
     * 更新证书信息
     * @param mapCerts:根据卡号为key，证书信息为val
     * @param cardNos
     */
    void updateCerts(Map<String, List<CertBean>> mapCerts, List<String> cardNos);
    /**
     * 查询所有需要同步到platform的证书
     * @return
     */
    List<AmsCertInfo> findunSyncCertInfo();
    /**
     * 更新amsCerts set isSetToPlatform = 1,状态修改未修改状态6
     * @param amsCertInfos
     */
    void updateAmsCerts(List<AmsCertInfo> amsCertInfos);
    /**
     * 证书同步到webpos 更新srart_end set state = 1 certId = ?;
     * @param amsCertInfos
     */
    void updateCertSyncStatus(List<AmsCertInfo> amsCertInfos);
    /**
     * 根据卡号去重校验
     *
     * @param paramcardnos
     * @return
     */
    List<String> checkAssetExist(List<String> paramcardnos);
    /**
     * 校验释锁码是否存在
     * @param cardNos
     * @return
     */
    List<String> checkUnLockExist(List<String> cardNos);
    /**
     * 校验关联识别码重复
     * @param relationCardNos
     * @return
     */
    List<String> checkRelationExist(List<String> relationCardNos);
    /**
     * 校验证书SN重复
     * @param certCardNoSns
     * @return
     */
    List<String> checkCertExist(List<String> certCardNoSns);
    /**
     * 保存整表数据（TAsset,TAssetMobiles,TUnlockCode）
     *
     * @param cardnos
     * @param assetinfo
     * @param tunlockcode
     * @param status
     * @param iscover
     * @param operator
     * @param certType
     * @param alg
     * @param existsnmap
     * @param mapsnimei
     * @param orderNoCustomers
     * @param mapAssetImportOrder
     */
    void saveMobiles(List<String[]> cardnos, Map<String, String[]> assetinfo, Map<String, String[]> tunlockcode, int status, boolean iscover, String operator,int certType, int alg, Map<String, String> existsnmap,Map<String, String> mapsnimei,Map<String, String> orderNoCustomers,Map<String, String> mapAssetImportOrder);
    /**
     * 保存添加证书
     *
     * @param paramCertMap
     * @param iscover
     */
    void saveCert(Map<String, List<CertBean>> paramCertMap, int status, boolean iscover, String operator,int certType, int alg);
    /**
     * 校验UID重复
     *
     * @param paramuids
     * @return
     */
    List<String> checkUidExist(ArrayList<String> paramuids);
    /**
     * 根据UID,查询是否有UID重复
     *
     * @param paramuids
     * @return
     */
    Map<String, String> checkUidCardNoExist(ArrayList<String> paramuids);
    /**
     * 校验SN重复
     *
     * @param assetSnNos
     * @return
     */
    List<String> checkMobileSnExist(ArrayList<String> assetSnNos);
    /**
     * 根据设备sn查卡号
     *
     * @param assetSnNos
     * @return
     */
    Map<String, String> checkMobileSnCardNoExist(ArrayList<String> assetSnNos);
    /**
     * 根据卡号从芯片卡表获取卡号和状态
     * @param cardnos
     * @return
     */
    Map<String, Integer> queryAssetChip(ArrayList<String> cardnos);
    /**
     * 校验卡是否有芯片卡
     * @param paramcardnos
     * @return
     */
    List<String> checkAssetUnChipExist(ArrayList<String> paramcardnos);
    /**
     * 根据卡号查询卡下的证书信息
     * @param paramcardnos
     * @return
     */
    Map<String, Integer> queryAssetCert(ArrayList<String> paramcardnos);
    /**
     * 校验证书序列号
     * @param assetcertSns
     * @return
     */
    List<String> checkCertSnExist(List<String> assetcertSns);
    /**
     * 根据证书序列号查询c_card_no和c_cert_sn
     * @param oldkeyupdatesnnos
     * @return
     */
    List<CertBean> getCertSnExist(List<String> oldkeyupdatesnnos);
    /**
     * 根据自定义sql查询map
     * @param paramcardnos
     * @return
     */
    Map<String, Integer> queryAssetForMap(Map<String, Integer> paramcardnos);
    /**
     * 根据自定义sql查询map
     * @param checkmap
     * @return
     */
    Map<String, Integer> queryAssetCertForMap(Map<String, Integer> checkmap);
    /**同步产品 查询所有不同步的产品
     * @param cardNos 异常产品不更新
     * @return
     */
    List<AmsAsset> findunSyncAssetProInfoCardnos(List<String> cardNos);
    /**
     * 根据序列号表查询存在的sn
     * @param snlist
     * @return
     */
    List<String> queryExistSn(List<String> snlist);
    /**
     * 根据IMEI去重
     *
     * @param paramimeis
     * @return
     */
    List<String> checkMobileImeiExist(ArrayList<String> paramimeis);
    /**
     * 根据IMEI获取手机卡号
     *
     * @param assetImeiNos
     * @return
     */
    Map<String, String> checkMobileImeiCardNoExist(ArrayList<String> assetImeiNos);
    /**
     * 根据卡号获取customerId
     * @param paramcardnos
     * @return
     */
    Map<String, String> queryCustomerInfo(ArrayList<String> paramcardnos);
    /**
     * 根据sql查询订单对应项目的配置信息
     *
     * @param existorderids
     * @param proMap
     * @param existProids
     */
    void queryOrderProject(ArrayList<String> existorderids, Map<String, String> proMap, Map<String, String> existProids);
    /**
     * 根据卡号查询资产的状态和资产类型
     * @param paramcardnos
     * @return
     */
    Map<String, Integer> queryAssetByCardNos(ArrayList<String> paramcardnos);
    /**
     * 根据物料导入查询资产
     * @param orders
     * @return
     */
    Map<String, Integer> queryAssetByOrderNames(List<String> orders);
    /**
     *  保存物料格式化
     * @param cardnos
     * @param assetinfo
     */
    void saveFormats(List<String[]> cardnos, Map<String, String[]> assetinfo);
    /**
     * 保存用户信息变更
     * @param mapInfo
     * @param mapJson
     * @param mapCheck
     */
    void saveInfoChange(Map<String, String[]> mapInfo,Map<String, String> mapJson,Map<String, String> mapCheck);
    /**
     * 保存有效期变更
     * @param map
     */
    void saveDeadLineActivateChange(Map<String, String> map);
    /**
     * 保存是否允许激活变更
     * @param map
     */
    void saveAllowActivateChange(Map<String, String> map);
    /**
     * 用户修改卡
     *
     * @param oldcardno
     * @param carduid
     * @param str
     * @param lr
     * @param listAms
     */
    void saveCardChange(String oldcardno, String carduid, String[] str, List<CertBean> lr, List<String[]> listAms);
    /**
     * 根据卡uid查询卡号
     * @param uid
     * @return
     */
    List<String> queryCardNoByUid(String uid);
    /**
     * 保存同步资产
     * @param btType
     * @param paramcertvalues
     * @param deletes
     * @param alloweds
     * @param orderMap
     */
    void saveSyncAsset(List<Map<String, Object>> btType, List<Map<String, Object>> paramcertvalues, List<Map<String, Object>>deletes, List<String> alloweds, Map<String, String> orderMap);
    /**
     * 校验卡号重复
     * @param cardNos
     * @return
     */
    List<String> checkRelationCardNoExist(List<String> cardNos);
    /**
     * 更新同步的资产
     * @param btType
     * @param insertas
     * @param checkSNmap
     * @param sntoUIDmap
     */
    void updateSyncAsset(List<Map<String, Object>> btType, List<Map<String, Object>> insertas,  Map<String, String> checkSNmap,Map<String, String> sntoUIDmap);
    /**
     * 检查资产类型
     * @param types
     * @return
     */
    Map<String, String> checkAssetTypeExist(ArrayList<String> types);
    /**
     * 保存同步产品
     * @param insertList
     * @param alloweds
     * @param ass
     * @param mapUids
     * @param update
     * @param delete
     * @param insert
     * @param existsn
     * @param mapStatus
     */
    void saveSyncProducts(List<Map<String, Object>> insertList, List<Map<String, Object>> alloweds, List<Map<String, Object>> ass, Map<String, String> mapUids, Map<String, String> update, Map<String, String> delete, Map<String, String> insert,Map<String, Integer> existsn,Map<String, Integer> mapStatus);
    /**
     * 根据证书id查询证书序列号
     * @param certids
     * @return
     */
    Map<String, String> queryCertSn(List<String> certids);
    /**
     * 查询订单对应的客户id
     * @param orders
     * @param insert
     */
    void queryOrderCustomer(ArrayList<String> orders, Map<String, String> insert);
    /**
     * 根据备份卡号查询是否存在
     *
     * @param paramiccardnos
     * @return
     */
    List<String> checkBakcardExist(ArrayList<String> paramiccardnos);
    /**
     * 根据卡号查询备份卡状态
     *
     * @param paramiccardnos
     * @return
     */
    Map<String, Integer> queryBakcardByCardNo(ArrayList<String> paramiccardnos);
    /**
     * 保存物料
     *
     * @param importlist
     * @param inffo
     */
    void saveBakcardFormats(List<String[]> importlist, Map<String, String[]> inffo);
    /**
     * 校验是否要进行备份卡开卡，肯定是在证书表中无数据的
     * @param assetSnNos
     * @return
     */
    Map<String, Integer> queryBakcardUseByCardNo(ArrayList<String> assetSnNos);
    /**
     * 更新备份卡状态
     * @param newlist
     */
    void updateBackupCardStatus(List<BackupCardScBean> newlist);

    /**
     * 记录卡激活日志，返回每个客户激活的卡数
     */
    Map<Long, Long> saveActivateLogs(String mode, List<ActivateBean> activateBeans);

    /**
     * 还没有激活统计行的客户各自的芯片数
     */
    Map<Long, Long> queryUncollectedChipCount(List<Long> customerIds);
    /**
     * 同步产品更新状态
     * @param insertList
     * @param newlist
     * @param mapUids
     * @param mapSnOrder
     * @param insert
     */
    void updateSyncProducts(List<Map<String, Object>> insertList, List<Map<String, Object>> newlist, Map<String, String> mapUids, Map<String, String> mapSnOrder, Map<String, String> insert);
    /**
     *校验订单
     * @param validOrderIds
     * @return
     */
    List<String> checkOrderExist(ArrayList<String> validOrderIds);
    /**
     * 校验产品标识
     * @param productIds
     * @return
     */
    List<String> checkProductsExist(ArrayList<String> productIds);
    /**
     * 根据订单查询配置项是否有子产品和卡列表
     * @param order
     * @param existuidpro
     */
    void queryOrderAsset(List<String> order, Map<String, String> existuidpro);
    /**
     * 根据导入的订单查询CDOS_MAIN库中的订单
     * @return
     */
    Map<String, String> queryufOrdersDb();
    /**
     * 根据接口传递过来的订单号和产品ID，剔除现有综合管理平台下已存在的产品。
     * @param list1
     * @param list2
     * @param list3
     * @return
     */
    List<Map<String, Object>> checkOutProducts(List<Map<String, Object>> list1, List<Map<String, Object>> list2, List<Map<String, Object>> list3);
    
    /**
     * 更新资产证书信息
     * @param certkey
     * @param certenc
     * @param certsgn
     * @param certzt
     * @param userid
     * @param status
     * @return
     */
    public int updateAssetCerts(String certkey,String certenc,String certsgn,String certzt,String userid,Integer status);
    
    /**
     *  0 用户不存在
        1   用户修改失败
        -1 卡已制证，不允许修改用户
     * @param cardno
     * @param customerId
     * @return
     */
    public int checkAssetAuthority(String cardno,String customerId);
}
