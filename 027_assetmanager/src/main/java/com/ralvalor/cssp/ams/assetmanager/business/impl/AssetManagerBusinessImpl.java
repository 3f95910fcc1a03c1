/*
 * Coordinates asset, certificate, unlock-code, order and backup-card data between the management
 * database, reached through AssetManagerJdbcDao, and the AMS runtime store, reached through
 * AmsAssetDao. Most write methods follow one order: first write locally or take a snapshot, then
 * push the result to the runtime store, and in some flows publish an EcssMessage topic afterwards.
 * A runtime-store failure is logged and rethrown as a RuntimeException that carries only a
 * message. Certificate changes, formats and card changes save TAssetHistory snapshots before they
 * delete or overwrite rows, while checkAssetAuthority combines the U8 user service, two JDBC DAOs
 * and a 60-second Redis cache.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsCertInfo;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsTerminalUnlockCode;
import com.ralvalor.cssp.ams.assetmanager.bean.CertInfo;
import com.ralvalor.cssp.ams.assetmanager.business.AssetManagerBusiness;
import com.ralvalor.cssp.ams.assetmanager.business.ILoadRecordManagerBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.AmsAssetDao;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetDataJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetHistoryJPADao;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetManagerJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.dao.BakcardHistoryJPADao;
import com.ralvalor.cssp.ams.assetmanager.dao.LoadRecordManagerDao;
import com.ralvalor.cssp.ams.assetmanager.dao.LoadRecordManagerJPADao;
import com.ralvalor.cssp.ams.assetmanager.dao.TpomsDataJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.entity.ActivateBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BackupCardScBean;
import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.CertBean;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetHistory;
import com.ralvalor.cssp.ams.assetmanager.entity.TBakcardInfoHistory;
import com.ralvalor.cssp.ams.assetmanager.utils.AMSLogRecord;
import com.ralvalor.cssp.ams.assetmanager.utils.ResultStatus;
import com.ralvalor.cssp.ams.core.sc.EcssMessage;
import com.ralvalor.cssp.ams.customer.util.CertUtil;
import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.cssp.u8db.ams.service.IU8AmsInfoService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AssetManagerBusinessImpl implements AssetManagerBusiness {
	
	/**
	 * Obtained through DefaultServiceRefer when the instance is created rather than injected by
	 * Spring; saveSyncProducts uses it for U8 order lookups and checkAssetAuthority uses it for
	 * user lookups.
	 */
	private IU8AmsInfoService u8AmsInfoService = DefaultServiceRefer.getServiceRefer(IU8AmsInfoService.class);
	
	private Logger logger = LoggerFactory.getLogger(AssetManagerBusinessImpl.class);
	
	@Autowired
	AssetManagerJdbcDao assetManagerJdbcDao;

	@Autowired
	AmsAssetDao amsAssetDao;

	@Autowired
	LoadRecordManagerDao loadRecordManagerDao;

	@Autowired
	LoadRecordManagerJPADao loadRecordManagerJPADao;
	
	@Autowired
	ILoadRecordManagerBusiness loadRecordManagerBusiness;

	@Autowired
	AssetHistoryJPADao assetHistoryJPADao;
	
	@Autowired
	BakcardHistoryJPADao bakcardHistoryJPADao;

	@Autowired
	AssetDataJdbcDao assetDataJdbcDao;

	/**
	 * Holds checkAssetAuthority results under the key "<mangeCardId>_<localCardId>", each set with
	 * a 60-second expiry.
	 */
	@Resource
	RedisClient redisClient;
	
	@Autowired
	TpomsDataJdbcDao tpomsDataJdbcDao;
	
	/**
	 * 获取未同步至资产管理系统数据
	 * @return
	 */
	@Override
	public List<AmsAsset> findunSyncAssetInfoCardnos() {
		return assetManagerJdbcDao.findunSyncAssetInfoCardnos();
	}

	@Override
	public List<AmsAssetMobilesInfo> findAmsAssetMobilesByCardNos(
			List<String> unSyncCardNos) {
		return assetManagerJdbcDao.findAmsAssetMobilesByCardNos(unSyncCardNos);
	}

	@Override
	public List<AmsCertInfo> findCertsByCardNos(List<String> unSyncCardNos) {
		return assetManagerJdbcDao.findCertsByCardNos(unSyncCardNos);
	}

	@Override
	public List<AmsTerminalUnlockCode> findTerminalUnlockCodeByCardNos(List<String> unSyncCardNos) {
		return assetManagerJdbcDao.findTerminalUnlockCodeByCardNos(unSyncCardNos);
	}
	
	/**
	 * Reads the asset rows, mobile info and certificate info for the same card numbers and hands
	 * all three to amsAssetDao.saveAssetInfo in one call. Only the save is wrapped: a failure in
	 * the three reads propagates unchanged. A save failure is logged with its cause and replaced
	 * by a RuntimeException built from a message alone. saveSyncAsset, updateSyncAsset and
	 * saveSyncProducts call this after their local writes.
	 */
	public void doSaveRemoteAssetInfos(List<String> cardNos) throws Exception{
		this.logger.info(".........开始更新运行库资产数据........");
		List<AmsAsset> list = this.findunSyncAssetProInfoCardnos(cardNos);
		List<AmsAssetMobilesInfo> mobiles = this.findAmsAssetMobilesByCardNos(cardNos);
		List<AmsCertInfo> certs = this.findCertsByCardNos(cardNos);
		try {
			amsAssetDao.saveAssetInfo(list,mobiles,certs);
			this.logger.info(".........更新运行库资产数据成功........");
		} catch (Exception e) {
			logger.error("更新运行库资产数据异常",e);
			throw new RuntimeException("更新运行库资产数据异常");
		}
	}

	@Override
	public void updateStatus(List<AmsAsset> list) {
		// Card numbers are collected in list order, duplicates included, so both local status
		// updates cover the same assets whose AmsAsset objects go to the runtime update.
		List<String> cardNos = new ArrayList<String>();
		for(AmsAsset asset:list){
			cardNos.add(asset.getCardNo());
		}
		// The activation log and asset status are updated locally before the runtime store is
		// touched; if amsAssetDao.updateAmsStatus fails, these local updates have already run and
		// the caller receives a RuntimeException.
		assetManagerJdbcDao.updateActivateLogStatus(cardNos);
		assetManagerJdbcDao.updateAssetInfoStatus(cardNos);
		try {
			amsAssetDao.updateAmsStatus(list);
		} catch (Exception e) {
			logger.error("向AMS运行库同步芯片激活状态异常.", e);
			throw new RuntimeException("向AMS运行库同步芯片激活状态异常.");
		}
	}
	

	/**
	 * Passes null as algType to the history query, the certificate lookup and the delete, unlike
	 * the three-argument overload. An empty datas map skips all work, even when cardNoList has
	 * entries.
	 */
	@Override
	public void updateCerts(Map<String, List<CertBean>> datas,
			List<String> cardNoList) {
		if(!datas.isEmpty()){
			TAssetHistory[] history = new TAssetHistory[datas.size()];
			// Snapshots the current asset rows of every card in datas into history before anything
			// is deleted. The array is presized to datas.size(), and Collection.toArray allocates
			// a larger one if the query returns more rows.
			assetHistoryJPADao.save(assetManagerJdbcDao.queryHisAsset(new ArrayList<String>(datas.keySet()),null).values().toArray(history));
			// The existing certificate info must be read before deleteCerts removes it.
			// assetManagerJdbcDao.updateCerts receives it together with the new CertBean lists and
			// returns the AmsCertInfo rows that are sent to the runtime store.
			Map<String, CertInfo> certMap = assetManagerJdbcDao.findCertInfos(cardNoList,null);
			assetManagerJdbcDao.deleteCerts(cardNoList,null);
			try {
				amsAssetDao.updateAmsCerts(assetManagerJdbcDao.updateCerts(datas,certMap));
			} catch (Exception e) {
				logger.error("证书变更时向AMS运行库同步证书信息时异常.", e);
				throw new RuntimeException("证书变更时向AMS运行库同步证书信息时异常.");
			}
		}
	}

	/**
	 * Follows the same sequence as the two-argument form, but algType is handed to the history
	 * query, the certificate lookup and the delete. updateAssetCerts calls this with the algorithm
	 * type it derives from its request.
	 */
	public void updateCerts(Map<String, List<CertBean>> datas,
			List<String> cardNoList,Integer algType) {
		if(!datas.isEmpty()){
			TAssetHistory[] history = new TAssetHistory[datas.size()];
			assetHistoryJPADao.save(assetManagerJdbcDao.queryHisAsset(new ArrayList<String>(datas.keySet()),algType).values().toArray(history));
			Map<String, CertInfo> certMap = assetManagerJdbcDao.findCertInfos(cardNoList,algType);
			assetManagerJdbcDao.deleteCerts(cardNoList,algType);
			try {
				amsAssetDao.updateAmsCerts(assetManagerJdbcDao.updateCerts(datas,certMap));
			} catch (Exception e) {
				logger.error("证书变更时向AMS运行库同步证书信息时异常.", e);
				throw new RuntimeException("证书变更时向AMS运行库同步证书信息时异常.");
			}
		}
	}

	@Override
	public List<AmsCertInfo> findunSyncCertInfo() {
		return assetManagerJdbcDao.findunSyncCertInfo();
	}

	@Override
	public void updateAmsCerts(List<AmsCertInfo> list) {
		amsAssetDao.updateAmsCerts(list);
	}
	
	@Override
	public void updateCertSyncStatus(List<AmsCertInfo> list) {
		assetManagerJdbcDao.updateCertSyncStatus(list);
	}
	
	@Override
	public List<String> checkAssetExist(List<String> identifyList){
		return assetManagerJdbcDao.checkAssetExist(identifyList);
	}

	
	/**
	 * Saves the import batch record first through loadRecordManagerJPADao.saveRecord, whatever the
	 * type, and then branches on type. The returned recordId is passed on by the 4, 5, 10, 8, 6
	 * and 9 branches. Any type not handled below leaves only that record behind.
	 */
	@Override
	public void saveMobiles(List<String[]> datas,
			Map<String, String[]> temp, Map<String, String[]> tempUsbKey, int type,
			boolean status, String failureName, int successCount,
			int failureCount,Map<String, String> correctOrderProjectMap,Map<String, String> correctOrderStateMap,Map<String, String> correctOrderCustomerMap,Map<String, String> orderTypeMap) {
		// Filled only in the type 1 and 2 branch, with one map per tempUsbKey entry.
		List<Map<String,String>> relationList=new ArrayList();//保存需要同步接口的配套关系列表
		Map<String,String> relationMap=null;
		String[] item=null;
		long recordId = loadRecordManagerJPADao.saveRecord(status, successCount, failureCount, type, failureName);
		switch (type) {
			case 1:
			case 2:
				try {
					// temp must be non-null here. Its keys are the card numbers whose mobile info
					// is read back and forwarded with the saved assets. Both the local saveMobiles
					// call and the runtime sync sit inside this try, so a failure in either is
					// reported as the same RuntimeException.
					List<String> mobileCardNoList = new ArrayList<String>(temp.keySet());
					syncActiveAsset(assetManagerJdbcDao.saveMobiles(datas, temp, tempUsbKey, type), mobileCardNoList, loadRecordManagerDao.queryAmsAssetMobilesInfoList(mobileCardNoList));
				} catch (Exception e) {
					logger.error("向AMS运行库同步手机类型资产信息异常.", e);
					throw new RuntimeException("向AMS运行库同步手机类型资产信息异常.");
				}
				// Each tempUsbKey entry pairs its key, stored as usbCardno, with element 0 of its
				// value, stored as phoneCardno, both lower-cased. For example, key "AB12" with
				// value {"CD34", ...} becomes {phoneCardno=cd34, usbCardno=ab12}. The list is
				// published as JSON on the relationAssetImport topic only after the assets are
				// saved and synced.
				if(tempUsbKey !=null &&  !tempUsbKey.isEmpty()){
					for(String key:tempUsbKey.keySet()){
						item = tempUsbKey.get(key);
						relationMap=new HashMap();
						relationMap.put("phoneCardno", item[0].toLowerCase());
						relationMap.put("usbCardno", key.toLowerCase());
						relationList.add(relationMap);
					}
					try {
						EcssMessage ecssMessage=new EcssMessage("relationAssetImport",JSONUtil.toJSONString(relationList));
						ecssMessage.sendMessage();
					} catch (Exception e) {
						logger.error("导入配对资产时发送SC主题异常.", e);
						throw new RuntimeException("导入配对资产时发送SC主题异常.");
					}
				}
				break;
			case 4:
			case 5:
			case 10:
				try {
					// updateAssetInfo returns the card numbers to sync. No mobile identifiers or
					// info apply on this path, so null is passed for both and syncActiveAsset
					// forwards them unchanged.
					syncActiveAsset(assetManagerJdbcDao.updateAssetInfo(datas, type, recordId), null, null);
				} catch (Exception e) {
					logger.error("向AMS运行库同步USBKEY/TF类型资产信息异常.", e);
					throw new RuntimeException("向AMS运行库同步USBKEY/TF类型资产信息异常.");
				}
				break;
			case 8:
				try {
					// The unlock codes saved under this recordId are returned by saveUnLock and
					// pushed straight to the runtime store by doSaveRemoteUnlock.
					doSaveRemoteUnlock(assetManagerJdbcDao.saveUnLock(datas, recordId));
				} catch (Exception e) {
					logger.error("向AMS运行库同步解锁码信息异常.", e);
					throw new RuntimeException("向AMS运行库同步解锁码信息异常.");
				}
				break;
			case 6:
				// Nothing is written unless correctOrderProjectMap has entries, and
				// correctOrderCustomerMap must then be non-null. Customers, projects and orders
				// are saved in that order because each later call needs the id maps returned by
				// the earlier ones.
				if(null!=correctOrderProjectMap && correctOrderProjectMap.size()>0){
					// Keyed by the customer values of correctOrderCustomerMap, so several orders
					// of one customer yield a single entry; the value 1 is only a placeholder.
					Map<String, Integer> customerMap = new HashMap<String, Integer>();
					for(String orderName:correctOrderCustomerMap.keySet()){
						customerMap.put(correctOrderCustomerMap.get(orderName), 1);
					}
					Map<String, Long> customerInfo = assetManagerJdbcDao.saveCustomerInfo(customerMap);
					Map<String, Long> projectInfo = assetManagerJdbcDao.saveProjectInfo(correctOrderProjectMap, correctOrderCustomerMap, customerInfo);
					// An empty origin map is passed here; saveSyncProducts passes its
					// correctOrderOriginMap in this position instead.
					Map<String, Long> orderInfo = assetManagerJdbcDao.saveOrderInfo(correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap, customerInfo, projectInfo, new HashMap<String, Integer>());
					assetManagerJdbcDao.saveChipAsset(datas, temp, orderInfo, customerInfo, type, status, recordId,orderTypeMap,correctOrderStateMap);
					try {
						// Chips are synced by recordId rather than by card number, so every asset
						// row that queryAmsAssetList returns for this batch is pushed to the
						// runtime store.
						syncActiveChip(recordId);
					} catch (Exception e) {
						logger.error("向AMS运行库同步芯片类型资产信息异常.", e);
						throw new RuntimeException("向AMS运行库同步芯片类型资产信息异常.");
					}
				}
				break;
			case 9:
				// Runs the same customer, project and order steps as type 6, but the rows go to
				// saveBakcardInfo with BakcardCondition.BAKCARDTYPEINT and nothing is sent to the
				// runtime store.
				if(null!=correctOrderProjectMap && correctOrderProjectMap.size()>0){
					Map<String, Integer> customerMap = new HashMap<String, Integer>();
					for(String orderName:correctOrderCustomerMap.keySet()){
						customerMap.put(correctOrderCustomerMap.get(orderName), 1);
					}
					Map<String, Long> customerInfo = assetManagerJdbcDao.saveCustomerInfo(customerMap);
					Map<String, Long> projectInfo = assetManagerJdbcDao.saveProjectInfo(correctOrderProjectMap, correctOrderCustomerMap, customerInfo);
					Map<String, Long> orderInfo = assetManagerJdbcDao.saveOrderInfo(correctOrderProjectMap, correctOrderStateMap, correctOrderCustomerMap, customerInfo, projectInfo, new HashMap<String, Integer>());
					assetManagerJdbcDao.saveBakcardInfo(datas,temp, orderInfo, customerInfo, BakcardCondition.BAKCARDTYPEINT, status, recordId, orderTypeMap,correctOrderStateMap);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Pushes the given unlock codes to the runtime store; the type 8 branch of saveMobiles calls
	 * it with the codes saveUnLock returns.
	 */
	public void doSaveRemoteUnlock(
			List<AmsTerminalUnlockCode> terminalUnlockCodeList) {
		amsAssetDao.doSaveRemoteUnlock(terminalUnlockCodeList);
	}
	
	/**
	 * cardNoList must be non-null, and when it is empty no runtime call is made. Otherwise the
	 * asset rows for those card numbers are re-read through loadRecordManagerDao after the local
	 * save and sent along with the optional mobile identifiers and info.
	 */
	public void syncActiveAsset(List<String> cardNoList, List<String> assetMobileIdenList, List<AmsAssetMobilesInfo> assetMobileInfoList){
		if(!cardNoList.isEmpty() && cardNoList.size()>0)
			amsAssetDao.doSaveRemoteAssetInfo(loadRecordManagerDao.queryAmsAssetList(cardNoList),assetMobileIdenList,assetMobileInfoList);
	}
	
	/**
	 * Reads back all asset rows tied to the import record and pushes them; no filtering by card
	 * number happens here.
	 */
	public void syncActiveChip(Long recordId){
		amsAssetDao.doSaveRemoteAssetInfo(loadRecordManagerDao.queryAmsAssetList(recordId));
	}

	@Override
	public List<String> checkUnLockExist(List<String> cardNoList) {
		return assetManagerJdbcDao.checkUnLockExist(cardNoList);
	}

	@Override
	public void saveCert(Map<String, List<CertBean>> datas, int type,
			boolean status, String failureName, int successCount, int failureCount) {
		// The batch record is created first so that saveCert receives its id. The AmsCertInfo list
		// that saveCert returns is what loadRecordManagerBusiness pushes to the runtime store.
		long recordId = loadRecordManagerJPADao.saveRecord(status, successCount, failureCount, type, failureName);
		List<AmsCertInfo> certList = assetManagerJdbcDao.saveCert(datas, recordId);
		try {
			loadRecordManagerBusiness.doSaveRemoteCert(certList);
		} catch (Exception e) {
			logger.error("向AMS运行库同步证书信息异常.", e);
			throw new RuntimeException("向AMS运行库同步证书信息异常.");
		}
	}

	@Override
	public List<String> checkCertExist(List<String> cardNoList) {
		return assetManagerJdbcDao.checkCertExist(cardNoList);
	}

	@Override
	public List<String> checkRelationExist(List<String> relationCardNo) {
		return assetManagerJdbcDao.checkRelationExist(relationCardNo);
	}

	@Override
	public List<String> checkRelationCardNoExist(List<String> relationCardNo) {
		return assetManagerJdbcDao.checkRelationCardNoExist(relationCardNo);
	}

	@Override
	public List<String> checkUidExist(ArrayList<String> uidList) {
		return assetManagerJdbcDao.checkUidExist(uidList);
	}

	@Override
	public List<String> checkMobileSnExist(ArrayList<String> snList) {
		return assetManagerJdbcDao.checkMobileSnExist(snList);
	}

	@Override
	public Map<String, Integer> queryAssetChip(ArrayList<String> identifyList) {
		return assetManagerJdbcDao.queryAssetChip(identifyList);
	}

	@Override
	public List<String> checkAssetUnChipExist(ArrayList<String> identifyList) {
		return assetManagerJdbcDao.checkAssetUnChipExist(identifyList);
	}

	@Override
	public Map<String, Integer> queryAssetCert(ArrayList<String> identifyList) {
		return assetManagerJdbcDao.queryAssetCert(identifyList);
	}

	@Override
	public List<String> checkCertSnExist(List<String> arrayList) {
		return assetManagerJdbcDao.checkCertSnExist(arrayList);
	}

	@Override
	public List<CertBean> getCertSnExist(List<String> cardNoList) {
		return assetManagerJdbcDao.getCertSnExist(cardNoList);
	}

	/* (non-Javadoc)
	 * @see com.ralvalor.cssp.ams.assetmanager.business.AssetManagerBusiness#queryAssetForMap(java.util.Map)
	 */
	@Override
	public Map<String, Integer> queryAssetForMap(Map<String, Integer> identifyMap) {
		// The values of identifyMap are ignored; only its keys are queried. An empty map returns a
		// new empty HashMap without touching the database.
		Map<String, Integer> returnMap = new HashMap<>();
		List<String> identifyList = new ArrayList<>();
		if (!identifyMap.isEmpty()) {
			for (String cardNo: identifyMap.keySet()) {
				identifyList.add(cardNo);
			}
			returnMap = this.assetManagerJdbcDao.queryAssetForMap(identifyList);
		}
		return returnMap;
	}

	/* (non-Javadoc)
	 * @see com.ralvalor.cssp.ams.assetmanager.business.AssetManagerBusiness#queryAssetCertForMap(java.util.Map)
	 */
	@Override
	public Map<String, Integer> queryAssetCertForMap(Map<String, Integer> identifyMap) {
		// Applies the same key-only conversion and empty-map shortcut as queryAssetForMap, but
		// queries queryAssetCertForMap.
		Map<String, Integer> returnMap = new HashMap<>();
		List<String> identifyList = new ArrayList<>();
		if (!identifyMap.isEmpty()) {
			for (String cardNo: identifyMap.keySet()) {
				identifyList.add(cardNo);
			}
			returnMap = this.assetManagerJdbcDao.queryAssetCertForMap(identifyList);
		}
		return returnMap;
	}

	@Override
	public List<AmsAsset> findunSyncAssetProInfoCardnos(List<String> cardNoList) {
		return assetManagerJdbcDao.findunSyncAssetProInfoCardnos(cardNoList);
	}

	@Override
	public List<String> queryExistSn(List<String> snList) {
		return assetManagerJdbcDao.queryExistSn(snList);
	}

	@Override
	public List<String> checkMobileImeiExist(ArrayList<String> arrayList) {
		return assetManagerJdbcDao.checkMobileImeiExist(arrayList);
	}

	@Override
	public Map<String, String> queryCustomerInfo(ArrayList<String> arrayList) {
		return assetManagerJdbcDao.queryCustomerInfo(arrayList);
	}
	
	/**
	 * Uses the same DAO query as queryAssetForMap but skips that method's empty-input shortcut, so
	 * an empty list still reaches the DAO.
	 */
	@Override
	public Map<String, Integer> queryAssetByCardNos(ArrayList<String> arrayList) {
		return assetManagerJdbcDao.queryAssetForMap(arrayList);
	}

	@Override
	public Map<String, Integer> queryAssetByOrderNames(List<String> ordeNameList) {
		return assetManagerJdbcDao.queryAssetForMapByOrderName(ordeNameList);
	}
	
	/**
	 * Formats the assets whose card numbers are the keys of temp; datas is not read. The order is:
	 * history snapshot, local delete, runtime delete, then one AMSLogRecord entry with logType 5
	 * per card. If the runtime delete fails, the local rows are already gone and no log entries
	 * are written.
	 */
	@Override
	public void saveFormats(List<String[]> datas, Map<String, String[]> temp) {
		TAssetHistory[] history = new TAssetHistory[temp.size()];
		assetHistoryJPADao.save(assetManagerJdbcDao.queryHisAsset(new ArrayList<String>(temp.keySet()),null).values().toArray(history));
		assetManagerJdbcDao.deleteAssetFormat(new ArrayList<String>(temp.keySet()));
		try {
			amsAssetDao.deleteAssetFormatList(new ArrayList<String>(temp.keySet()));
		} catch (Exception e) {
			logger.error("资产格式化清除AMS运行库资产信息时异常.", e);
			throw new RuntimeException("资产格式化清除AMS运行库资产信息时异常.");
		}
		for(String cardNo:temp.keySet()){
			Map<String,Object> logMap = new HashMap<String, Object>();
			logMap.put("logType", 5);
			logMap.put("AssetId", cardNo);
			AMSLogRecord.logRecord(logMap);
		}
	}

	@Override
	public void saveInfoChange(Map<String, String[]> assetMap,
			Map<String, String> imeiMap, Map<String, String> snMap) {
		// SN and IMEI updates run only when at least one of their maps has entries. assetMap is
		// always applied locally, and all three maps are sent to the runtime store together.
		if(!snMap.isEmpty() || !imeiMap.isEmpty()){
			assetManagerJdbcDao.updateSnAndImeiInfo(snMap, imeiMap);
		}
		assetManagerJdbcDao.updateAssetInfo(assetMap);
		try {
			amsAssetDao.updateAssetInfoList(assetMap, imeiMap, snMap);
		} catch (Exception e) {
			logger.error("资产变更-其它信息变更时操作AMS运行库更新信息时异常.", e);
			throw new RuntimeException("资产变更-其它信息变更时操作AMS运行库更新信息时异常.");
		}
	}

	@Override
	public void saveDeadLineActivateChange(Map<String, String> assetMap) {
		assetManagerJdbcDao.updateAssetActivateDeadLine(assetMap);
	}

	@Override
	public void saveAllowActivateChange(Map<String, String> assetMap) {
		assetManagerJdbcDao.updateAssetAllowActivateStatus(assetMap);
	}
	
	@Override
	public void saveCardChange(String originalCardNo, String sourceCardNo, String[] cardInfoArr, List<CertBean> certList,
			List<String[]> unCodes) {
		// The original asset must already have a certificate record id. Without one the method
		// throws before any snapshot or update, so nothing is changed.
		String recordId = assetManagerJdbcDao.findCertInfoRecordId(originalCardNo);
		if(StringUtils.isBlank(recordId)){
			logger.error("资产变更-芯片信息变更时查询原资产证书时为空.");
			throw new RuntimeException("资产变更-芯片信息变更时查询原资产证书时为空.");
		}
		// Exactly one card is snapshotted, so a one-element array holds the single history row.
		TAssetHistory[] history = new TAssetHistory[1];
		assetHistoryJPADao.save(assetManagerJdbcDao.queryHisAsset(Arrays.asList(originalCardNo),null).values().toArray(history));
		assetManagerJdbcDao.updateCardsInfo(originalCardNo, cardInfoArr);
		assetManagerJdbcDao.updateUnLockCode(originalCardNo, sourceCardNo, unCodes);
		// The record id found at the start is handed to the certificate and relation update
		// together with both card numbers and the new certificate list.
		assetManagerJdbcDao.updateCertAndRelation(originalCardNo,sourceCardNo, recordId, certList);
		try {
			amsAssetDao.updateCardInfo(originalCardNo, sourceCardNo, cardInfoArr, certList, unCodes);
		} catch (Exception e) {
			logger.error("资产变更-芯片信息变更时操作AMS运行库更新信息时异常.", e);
			throw new RuntimeException("资产变更-芯片信息变更时操作AMS运行库更新信息时异常.");
		}
	}	

	@Override
	public List<String> queryCardNoByUid(String uid) {
		return assetManagerJdbcDao.queryCardNoByUid(uid);
	}

	@Override
	public void saveSyncAsset(List<Map<String,Object>> cardList,List<Map<String,Object>> mobileList,List<Map<String,Object>> backupCardList,List<String> cardNos,Map<String,String> relationCardNoMap){

		logger.debug(".........开始保存资产信息........");
		// cardNos is the caller's list and is extended in place with the card numbers that
		// saveCardAsset returns. syncCardNos then copies it and adds the mobile card numbers from
		// saveMobileAsset.
		List<String> syncCardNos=new ArrayList<String>();
		if(!cardList.isEmpty()){
			cardNos.addAll(assetManagerJdbcDao.saveCardAsset(cardList));
		}
		syncCardNos.addAll(cardNos);
		if(!mobileList.isEmpty()){
			syncCardNos.addAll(assetManagerJdbcDao.saveMobileAsset(mobileList,relationCardNoMap));
		}
		logger.debug(".........保存资产信息成功........");
		// Only card and mobile assets reach the runtime store. Backup cards are saved afterwards
		// and only locally, so a runtime failure leaves them unsaved.
		if(!syncCardNos.isEmpty()){
			try {
				doSaveRemoteAssetInfos(syncCardNos);
				logger.debug(".........同步运行库资产数据成功........");
			} catch (Exception e) {
				logger.error("保存资产信息至运行库时异常",e);
				throw new RuntimeException("保存资产信息至运行库时异常");
			}
		}

		if(!backupCardList.isEmpty()){
			assetManagerJdbcDao.saveBackupCard(backupCardList);
		}

	}


	/**
	 * Builds a CertBean from a certificate string parsed by CertUtil.getCertFromStr. The serial,
	 * public key and validity bounds come from the parsed certificate, and the state is always
	 * normal. CR and LF characters in the re-encoded certificate are replaced by the two-character
	 * sequences \r and \n, so the stored text is a single line.
	 */
	private CertBean constructData(String cardNo, int caAlg, int certType, String cert) {
		X509Certificate x509 = CertUtil.getCertFromStr(cert);
		CertBean certBean = new CertBean();
        certBean.setCardNo(cardNo);
        certBean.setSn(CertUtil.getSn(x509));
        certBean.setCaAlg(caAlg);
        certBean.setCertType(certType);
        certBean.setCertState(CertBean.ENUM_CERT_STATE.normal.value);
        certBean.setCert(CertUtil.certToFullB64(x509).replace("\r","\\r").replace("\n","\\n"));
        certBean.setPublicKey(CertUtil.getPubKey(cert,caAlg));
        certBean.setBefore(x509.getNotBefore().getTime());
        certBean.setAfter(x509.getNotAfter().getTime());
        return certBean;
	}

	/**
	 * Handles input that may carry PEM markers: the BEGIN marker is removed only when it opens the
	 * string, and the END marker only when it closes it. The text between the markers is then
	 * decoded as Base64, and this stripped string, not the original, is also what getPubKey
	 * receives.
	 */
	private CertBean constructCertData(String cardNo, int caAlg, int certType, String cert) {
		if(cert.startsWith("-----BEGIN CERTIFICATE-----")){
			cert = cert.substring("-----BEGIN CERTIFICATE-----".length());
		}
		if(cert.endsWith("-----END CERTIFICATE-----")){
			cert = cert.substring(0, cert.length()-"-----END CERTIFICATE-----".length());
		}
		X509Certificate x509 = CertUtil.getCertFromB64(cert);
		CertBean certBean = new CertBean();
		certBean.setCardNo(cardNo);
		certBean.setSn(CertUtil.getSn(x509));
		certBean.setCaAlg(caAlg);
		certBean.setCertType(certType);
		certBean.setCertState(CertBean.ENUM_CERT_STATE.normal.value);
		certBean.setCert(CertUtil.certToFullB64(x509).replace("\r","\\r").replace("\n","\\n"));
		certBean.setPublicKey(CertUtil.getPubKey(cert,caAlg));
		certBean.setBefore(x509.getNotBefore().getTime());
		certBean.setAfter(x509.getNotAfter().getTime());
		return certBean;
	}

	/**
	 * For each card whose lower-cased cardNo is a key of cardNoScMap, builds four CertBeans from
	 * the rsaSignCert, rsaEncCert, sm2SignCert and sm2EncCert entries. The rsa entries get caAlg 1
	 * and the sm2 entries 2, while the Sign entries get certType 2 and the Enc entries 1. Results
	 * go into the caller's certDatas and certCardNoList. Cards absent from cardNoScMap add
	 * nothing, so its keys must be lower-case to match.
	 */
	private void constructCerts(List<Map<String,Object>> cardList,Map<String, List<CertBean>> certDatas,List<String> certCardNoList, Map<String, String> cardNoScMap) {
		for(Map<String,Object> data : cardList){
			List<CertBean> certList = new ArrayList<>();
			String cardNo = ((String)data.get("cardNo")).toLowerCase();
			if(cardNoScMap.containsKey(cardNo)){
			    // 如果sc没有成功导入，则不同步证书
                certList.add(constructData(cardNo, 1, 2, (String) data.get("rsaSignCert")));
                certList.add(constructData(cardNo, 1, 1, (String) data.get("rsaEncCert")));
                certList.add(constructData(cardNo, 2, 2, (String) data.get("sm2SignCert")));
                certList.add(constructData(cardNo, 2, 1, (String) data.get("sm2EncCert")));
                certCardNoList.add(cardNo);
                certDatas.put(cardNo, certList);
            }

		}
	}

	@Override
	public void updateSyncAsset(List<Map<String, Object>> cardList,
								List<Map<String, Object>> mobileList, Map<String, String> cardNoScMap, Map<String, String> relationCardNoMap) {
		// Certificates are replaced first, only for cards present in cardNoScMap. Card rows are
		// then split by their "type" value: 6 goes to updateCardAssetStatus and all others to
		// updateCardAsset. The card numbers from these calls and from updateMobileAsset are synced
		// in one doSaveRemoteAssetInfos call.
		logger.debug(".........开始更新资产管理库资产信息........");
		Map<String, List<CertBean>> certDatas= new HashMap<>();
		List<String> certCardNoList=new ArrayList<String>();
		List<String> cardNos = new ArrayList<String>();
		if(!cardList.isEmpty()){
			constructCerts(cardList,certDatas,certCardNoList, cardNoScMap);
			// updateCerts throws if the runtime certificate sync fails, and that happens before
			// any card asset rows are updated.
			updateCerts(certDatas, certCardNoList);
			List<Map<String, Object>> chipList = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> noChipList = new ArrayList<Map<String, Object>>();
			for(int i=0;i<cardList.size();i++){
				Map<String,Object> chipInfoMap=cardList.get(i);
				// "type" is unboxed for the comparison below, so every card map must carry a
				// non-null Integer under that key.
				Integer type=(Integer) chipInfoMap.get("type");
				if(type==6){
					chipList.add(chipInfoMap);
				}else{
					noChipList.add(chipInfoMap);
				}
			}
			if(noChipList.size()!=0){
				cardNos.addAll(assetManagerJdbcDao.updateCardAsset(noChipList));
			}
			if(chipList.size()!=0){
				cardNos.addAll(assetManagerJdbcDao.updateCardAssetStatus(chipList));
			}
		}
		if(!mobileList.isEmpty()){
			cardNos.addAll(assetManagerJdbcDao.updateMobileAsset(mobileList,relationCardNoMap));
		}
		logger.debug(".........更新资产管理库资产信息成功........");
		if(!cardNos.isEmpty()){
			try {
				doSaveRemoteAssetInfos(cardNos);
				logger.debug(".........同步运行库资产数据成功........");
			} catch (Exception e) {
				logger.error("更新运行库资产数据异常",e);
				throw new RuntimeException("更新运行库资产数据异常");
			}
		}
	}

	@Override
	public Map<String, String> checkUidCardNoExist(ArrayList<String> uidList) {
		return assetManagerJdbcDao.checkUidCardNoExist(uidList);
	}

	@Override
	public Map<String, String> checkMobileSnCardNoExist(ArrayList<String> snList) {
		return assetManagerJdbcDao.checkMobileSnCardNoExist(snList);
	}

	@Override
	public Map<String, String> checkMobileImeiCardNoExist(
			ArrayList<String> imeiList) {
		return assetManagerJdbcDao.checkMobileImeiCardNoExist(imeiList);
	}

	@Override
	public Map<String, String> checkAssetTypeExist(ArrayList<String> cardNoList) {
		return assetManagerJdbcDao.checkAssetTypeExist(cardNoList);
	}

	@Override
	public void saveSyncProducts(List<Map<String, Object>> cardList,
			List<Map<String, Object>> mobileList,
			List<Map<String, Object>> backupCardList,
			Map<String, String> correctOrderProjectMap,
			Map<String, String> correctOrderStateMap,
			Map<String, String> correctOrderCustomerMap,
			Map<String, String> orderTypeMap,Map<String, Integer> orderNameUfMap,
			Map<String, Integer> correctOrderOriginMap) {
		// Saves customers, projects and orders from the supplied maps, then adds U8 order data
		// when orderNameUfMap has entries. It then writes product rows and pushes them to the
		// runtime store, and finally writes backup-card product rows locally. Each step feeds its
		// id maps (customerInfo, projectInfo, orderInfo) to the later steps, so the order must be
		// kept.
		logger.debug(".........开始保存资产出厂信息........");
		Map<String, String> customerU8Map = new HashMap<String, String>();
		Map<String, Long> customerInfo =  new HashMap<String, Long>();
		Map<String, Long> projectInfo = new HashMap<String, Long>();
		Map<String, Long> orderInfo = new HashMap<String, Long>();
		List<String> cardNos = new ArrayList<String>();
		// Keyed by customer value, so each customer is saved once however many orders reference
		// it.
		Map<String, Integer> customerMap = new HashMap<String, Integer>();
		for(String orderName:correctOrderCustomerMap.keySet()){
			customerMap.put(correctOrderCustomerMap.get(orderName), 1);
		}
		//存客户信息
		if (!customerMap.isEmpty()) {
			customerInfo = assetManagerJdbcDao.saveCustomerInfo(customerMap);
			projectInfo = assetManagerJdbcDao.saveProjectInfo(correctOrderProjectMap,correctOrderCustomerMap,customerInfo);
			orderInfo = assetManagerJdbcDao.saveOrderInfo(correctOrderProjectMap,correctOrderStateMap,correctOrderCustomerMap,customerInfo,projectInfo, correctOrderOriginMap);
		}
		Map<String,String>  correctOrderActivateDeadlineMap =new HashMap();
		//查询U8订单信息
		if(!orderNameUfMap.isEmpty()){
			Map<String,Integer> correctOrderLicenseMap=new HashMap();
			// The U8 service receives the working maps and returns their updated versions under
			// the same names. Each map is reassigned from the result with an unchecked cast, so
			// the local saves below use the values U8 returned. customerU8Map starts empty and is
			// filled only by this call.
			Map<String,Object> u8Map =u8AmsInfoService.queryufDbByOrderCodesNew(customerU8Map,orderNameUfMap,correctOrderProjectMap,correctOrderCustomerMap,correctOrderLicenseMap,correctOrderStateMap,correctOrderActivateDeadlineMap);
			customerU8Map=(Map<String, String>) u8Map.get("customerU8Map");
			orderNameUfMap=(Map<String, Integer>) u8Map.get("orderNameUfMap");
			correctOrderProjectMap=(Map<String, String>) u8Map.get("correctOrderProjectMap");
			correctOrderCustomerMap=(Map<String, String>) u8Map.get("correctOrderCustomerMap");
			correctOrderLicenseMap =(Map<String, Integer>) u8Map.get("correctOrderLicenseMap");
			correctOrderStateMap =(Map<String, String>) u8Map.get("correctOrderStateMap");
			correctOrderActivateDeadlineMap = (Map<String, String>) u8Map.get("correctOrderActivateDeadlineMap");
			//存客户信息
			assetManagerJdbcDao.saveCustomerInfoU8(customerInfo,customerU8Map);
			//存项目信息
			Map<String, Long> projectInfoU8 = assetManagerJdbcDao.saveProjectInfo(correctOrderProjectMap,correctOrderCustomerMap,customerInfo);
			// Projects saved from U8 data are added to the earlier projectInfo entries, and
			// saveOrderInfoU8 receives the combined map.
			projectInfo.putAll(projectInfoU8);
			//存订单信息
			assetManagerJdbcDao.saveOrderInfoU8(correctOrderProjectMap,correctOrderStateMap,correctOrderCustomerMap,customerInfo,projectInfo,orderInfo,correctOrderLicenseMap);
		}
		//存产品信息
		if(!mobileList.isEmpty()){
			// Mobile rows are appended to the caller's cardList so that one updateProducts call
			// covers both kinds; the caller's list is changed as a result.
			cardList.addAll(mobileList);
		}
		if(!cardList.isEmpty()){
			// updateProducts fills cardNos, and that list is what doSaveRemoteAssetInfos then
			// pushes.
			assetManagerJdbcDao.updateProducts(cardList,customerInfo,orderInfo,orderTypeMap,cardNos,correctOrderCustomerMap,correctOrderActivateDeadlineMap);
			logger.debug(".........保存资产出厂信息成功........");
			try {
				doSaveRemoteAssetInfos(cardNos);
				logger.debug(".........同步运行库资产数据成功........");
			} catch (Exception e) {
				logger.error("保存出厂信息至运行库时异常",e);
				throw new RuntimeException("保存出厂信息至运行库时异常");
			}
		}
		//备份卡明细
		if(!backupCardList.isEmpty()){
			assetManagerJdbcDao.updateBakProducts(backupCardList,customerInfo,orderInfo,orderTypeMap,correctOrderCustomerMap);
		}
	}

	@Override
	public Map<String, String> queryCertSn(List<String> snList) {
		return assetManagerJdbcDao.queryCertSn(snList);
	}

	@Override
	public void queryOrderProject(ArrayList<String> orderList,Map<String,String> orderProjectMap,Map<String,String> orderActiveMap ) {
		assetManagerJdbcDao.queryOrderProject(orderList,orderProjectMap,orderActiveMap);
	}

	@Override
	public void queryOrderCustomer(ArrayList<String> orderList,Map<String,String> orderCustomerMap) {
		assetManagerJdbcDao.queryOrderCustomer(orderList,orderCustomerMap);
	}

	@Override
	public List<String> checkBakcardExist(ArrayList<String> arrayList) {
		return assetManagerJdbcDao.checkBakcardExist(arrayList);
	}

	@Override
	public Map<String, Integer> queryBakcardByCardNo(ArrayList<String> arrayList) {
		return assetManagerJdbcDao.queryBakcardForMap(arrayList);
	}

	@Override
	public void saveBakcardFormats(List<String[]> datas, Map<String, String[]> temp) {
		TBakcardInfoHistory[] history = new TBakcardInfoHistory[temp.size()];
		bakcardHistoryJPADao.save(assetManagerJdbcDao.queryHisBakcard(new ArrayList<String>(temp.keySet())).values().toArray(history));
		assetManagerJdbcDao.deleteBakcardFormat(new ArrayList<String>(temp.keySet()));
		for(String cardNo:temp.keySet()){
			Map<String,Object> logMap = new HashMap<String, Object>();
			logMap.put("logType", 9);
			logMap.put("BakcardId", cardNo);
			AMSLogRecord.logRecord(logMap);
		}
	}

	@Override
	public Map<String, Integer> queryBakcardUseByCardNo(ArrayList<String> bakcardList) {
		return assetManagerJdbcDao.queryBakcardUseByCardNo(bakcardList);
	}

	@Override
	public void updateBackupCardStatus(List<BackupCardScBean> backupCardList) {
		assetManagerJdbcDao.updateBackupCardStatus(backupCardList);
	}

	@Override
	public void updateSyncProducts(List<Map<String, Object>> cardList,
			List<Map<String, Object>> mobileList,
			Map<String, String> correctOrderProjectMap,
			Map<String, String> correctOrderCustomerMap,
			Map<String, String> orderTypeMap) {
		// Follows the saveSyncProducts flow, except that customers are saved or updated and orders
		// are updated through updateOrderInfo. There is no U8 step, no backup-card step and no
		// runtime-store call, so only the management database changes. Mobile rows are again
		// appended to the caller's cardList.
		logger.debug(".........开始更新资产出厂信息........");
		List<String> cardNos = new ArrayList<String>();
		Map<String, Integer> customerMap = new HashMap<String, Integer>();
		for(String orderName:correctOrderCustomerMap.keySet()){
			customerMap.put(correctOrderCustomerMap.get(orderName), 1);
		}
		//更新或增加新客户信息
		Map<String, Long> customerInfo = assetManagerJdbcDao.saveOrUpdateCustomerInfo(customerMap);
		//存项目信息
		Map<String, Long> projectInfo = assetManagerJdbcDao.saveProjectInfo(correctOrderProjectMap,correctOrderCustomerMap,customerInfo);
		//更新订单信息
		Map<String, Long> orderInfo =  assetManagerJdbcDao.updateOrderInfo(correctOrderProjectMap, correctOrderCustomerMap, customerInfo,projectInfo);
		//存产品信息
		if(!mobileList.isEmpty()){
			cardList.addAll(mobileList);
		}
		if(!cardList.isEmpty()){
			assetManagerJdbcDao.updateProductsInfo(cardList,customerInfo,orderInfo,orderTypeMap,cardNos,correctOrderCustomerMap);
		}
		logger.debug(".........更新资产出厂信息成功........");
	}

	@Override
	public List<String> checkOrderExist(ArrayList<String> orderNameList) {
		return assetManagerJdbcDao.checkOrderExist(orderNameList);
	}

	@Override
	public List<String> checkProductsExist(ArrayList<String> identifyList) {
		return assetManagerJdbcDao.checkProductsExist(identifyList);
	}

	@Override
	public void queryOrderAsset(List<String> cardListTemp,Map<String,String> orderAssetMap) {
		assetManagerJdbcDao.queryOrderAsset(cardListTemp,orderAssetMap);
	}

	@Override
	public Map<String, String> queryufOrdersDb() {
		return assetManagerJdbcDao.queryufOrdersDb();
	}
	
	@Override
	public List<Map<String, Object>> checkOutProducts(List<Map<String, Object>> cardList,
			List<Map<String, Object>> mobileList,
			List<Map<String, Object>> backupCardList) {
		
		// Returns the input maps that fail the shipment check, in the order mobiles, backup cards,
		// chips. Each group is looked up with one DAO call, and each input is compared
		// case-insensitively with every returned row's cardNo. A match whose customerId is null
		// fails as not yet shipped, and no match fails as not stocked. Failing entries are the
		// caller's own maps with desc put into them; null or empty groups are skipped.
		List<Map<String, Object>> failureList = new ArrayList<Map<String,Object>>();
		//是否插入到了资产管理库中
		if(null==mobileList || mobileList.size()==0){
		}else{
			//查验手机是否信息存在
			List<Map<String,Object>> mobileResultList = assetManagerJdbcDao.checkMobileProducts(mobileList);
			for(Map<String,Object> cardMap:mobileList){
				// Mobiles are matched on their "imei" value against the returned rows' cardNo. On
				// failure, cardNo is overwritten with the IMEI, so each mobile failure entry
				// carries the identifier that was checked.
				String imei = (String) cardMap.get("imei");
				boolean flag = true;
				// Every row is scanned without a break, so two matching rows that both have a null
				// customerId add the same map twice.
				for(Map<String,Object> map:mobileResultList){
					String imeiNo = (String) map.get("cardNo");
					if(imei.equalsIgnoreCase(imeiNo)){
						flag = false;
						//判断是否出厂
						if(null == map.get("customerId")){
							cardMap.put("cardNo", imei);
							cardMap.put("desc", "手机或平板未出厂");
							failureList.add(cardMap);
						}
					}
				}
				//资产不存在则记为失败
				if(flag){
					cardMap.put("cardNo", imei);
					cardMap.put("desc", "手机或平板未入库");
					failureList.add(cardMap); 
				}
			}
		}
		if(null==backupCardList || backupCardList.size()==0){
		}else{
			//查验备份卡是否信息存在
			List<Map<String,Object>> backupResultList = assetManagerJdbcDao.checkbackupProducts(backupCardList);
			for(Map<String,Object> cardMap:backupCardList){
				String cardNo = (String) cardMap.get("cardNo");
				boolean flag = true;
				for(Map<String,Object> map:backupResultList){
					String cardDBNo = (String) map.get("cardNo");
					if(cardNo.equalsIgnoreCase(cardDBNo)){
						flag = false;
						//判断是否出厂
						if(null == map.get("customerId")){
							cardMap.put("desc", "备份卡未出厂");
							failureList.add(cardMap);
						}
					}
				}
				//资产不存在则记为失败
				if(flag){
					cardMap.put("desc", "备份卡未入库");
					failureList.add(cardMap);
				}
			}
		}
		
		if(null==cardList || cardList.size()==0){
		}else{
			//查验芯片是否信息存在
			List<Map<String,Object>> cardResutList = assetManagerJdbcDao.checkCardProducts(cardList);
			for(Map<String,Object> cardMap:cardList){
				String cardNo = (String) cardMap.get("cardNo");
				boolean flag = true;
				for(Map<String,Object> map:cardResutList){
					String cardDBNo = (String) map.get("cardNo");
					if(cardNo.equalsIgnoreCase(cardDBNo)){
						flag = false;
						//判断是否出厂
						if(null == map.get("customerId")){
							cardMap.put("desc", "芯片未出厂");
							failureList.add(cardMap);
						}
					}
				}
				//资产不存在则记为失败
				if(flag){
					cardMap.put("desc", "芯片未入库");
					failureList.add(cardMap);
				}
			}
		}
		
		return failureList;
	}
	
	/**
	 * 构建失败错误信息
	 * @param key
	 * @param type
	 * @param desc
	 * @return
	 */
	private  Map<String, Object> bulidFailureResult(String key,Integer type,String desc){
		Map<String, Object> result = new HashMap<>();
		result.put("cardNo", key);
		result.put("type", type);
		result.put("desc", desc);
		return result;
	}

	@Override
	public int updateAssetCerts(String cardNo, String rsaSignCert, String rsaEncCert, String sm2SignCert,
			String sm2EncCert, Integer type) {
		// Returns an int status instead of throwing for validation and lookup failures. It returns
		// 101 for a blank cardNo, a null type, or a FlourCert request with all four certificates
		// blank, and CERT_TYPE_ERROR when the card has no certificates of the derived algorithm
		// or, for FlourCert, not exactly 4. It returns CERT_DB_REPEAT when a new serial already
		// exists, SERVER_INTER_ERROR for any other type or for a failure in the duplicate check or
		// update, and 100 after the update and the certChange topic.
		logger.debug("收到更新证书信息数据："+"cardNo="+cardNo+",rsaSignCert="+rsaSignCert+",rsaEncCert="+rsaEncCert+",sm2SignCert="+sm2SignCert+",sm2EncCert="+sm2EncCert+",type="+type);
		if(StringUtils.isBlank(cardNo) || null == type){
			logger.debug("收到更新证书信息数据,cardNo和type不能同时为空");
			return 101;
		}else{
			if(type == ResultStatus.CERT_TYPE_CODE.FlourCert.key
					&& StringUtils.isBlank(rsaEncCert) && StringUtils.isBlank(rsaSignCert)
					&& StringUtils.isBlank(sm2EncCert) && StringUtils.isBlank(sm2SignCert)){
				logger.info("收到证书更新请求,返回码:101");
				return 101;
			}
		}
		
		
		List<String> snList = new ArrayList<>();
		List<String> certCardNoList=new ArrayList<String>();
		certCardNoList.add(cardNo);
		Map<String, List<CertBean>> certDatas= new HashMap<>();

		Map<String,Object> certMap= new HashMap<>();
		//查询芯片该算法类型的证书个数
		Integer dbAlgType = ResultStatus.getCertAlg(type);
		Long certCount = assetManagerJdbcDao.queryCertTypeByCardNo(cardNo,dbAlgType);
		logger.debug("收到证书更新请求,cardNo="+cardNo+",芯片算法类型为"+dbAlgType);
		//不包含指定类型的证书
		if(certCount == 0L){
			logger.info("收到证书更新请求，cardNO="+cardNo+",芯片算法类型为"+dbAlgType+",数据库中芯片该算法类型的个数为0，返回码："+ResultStatus.CERT_TYPE_ERROR);
			return ResultStatus.CERT_TYPE_ERROR;
		}
		if(type == ResultStatus.CERT_TYPE_CODE.FlourCert.key){
			if(certCount !=4L){
				logger.info("收到证书更新请求，cardNO="+cardNo+",芯片算法类型为"+dbAlgType+"，返回码："+ResultStatus.CERT_TYPE_ERROR);
				return ResultStatus.CERT_TYPE_ERROR;
			}
			// Only non-blank certificates are put into certMap. For example, a request with just
			// sm2SignCert and sm2EncCert yields two CertBeans and two serials in snList.
			if(StringUtils.isNotBlank(sm2EncCert)){
				certMap.put("sm2EncCert", sm2EncCert);
			}
			if(StringUtils.isNotBlank(sm2SignCert)){
				certMap.put("sm2SignCert", sm2SignCert);
			}
			if(StringUtils.isNotBlank(rsaEncCert)){
				certMap.put("rsaEncCert", rsaEncCert);
			}
			if(StringUtils.isNotBlank(rsaSignCert)){
				certMap.put("rsaSignCert", rsaSignCert);
			}
			// Parsing happens before the try block, so a certificate that CertUtil cannot parse
			// propagates as an exception rather than producing SERVER_INTER_ERROR.
			// constructUpdateCerts also fills snList for the duplicate check below.
			List<CertBean> certsList = constructUpdateCerts(snList, certMap, cardNo);
			certDatas.put(cardNo, certsList);
			try {
				// A single existing serial rejects the whole request before updateCerts deletes
				// anything.
				List<String> dbCerts = assetManagerJdbcDao.checkCertSnExist(snList);
				if (null != dbCerts && dbCerts.size() > 0) {
					logger.debug("证书信息在数据库中已经存在");
					logger.info("收到证书更新请求，cardNO="+cardNo+",芯片算法类型为"+dbAlgType+"，返回码："+ResultStatus.CERT_DB_REPEAT);
					return ResultStatus.CERT_DB_REPEAT;
				}
				updateCerts(certDatas,certCardNoList,dbAlgType);
			} catch (Exception e) {
			    e.printStackTrace();
				logger.info("收到证书更新请求，cardNO="+cardNo+",芯片算法类型为"+dbAlgType+"，返回码："+ResultStatus.SERVER_INTER_ERROR);
				return ResultStatus.SERVER_INTER_ERROR;
			}
			//发送证书同步的主题
			if (!certCardNoList.isEmpty()) {
				try {
					EcssMessage ecssMessage = new EcssMessage("certChange", certCardNoList);
					ecssMessage.sendMessage();
				} catch (Exception e) {
					logger.error("证书变更时发送消息异常.", e);
					throw new RuntimeException("证书变更时发送消息异常.");
				}
			}
		
		}else{
			logger.error("更新证书类型不为5");
			return ResultStatus.SERVER_INTER_ERROR;
		}
		
		return 100;
	} 
	
	
	/**
	 * Builds CertBeans through constructCertData in the fixed order rsaSign, rsaEnc, sm2Sign,
	 * sm2Enc, skipping absent keys. Each serial is appended to the caller's snList in the same
	 * order.
	 */
	private List<CertBean> constructUpdateCerts(List<String> snList,Map<String,Object> certMap,String cardNo){
		
		List<CertBean> certList = new ArrayList<>();
		
		if(null != certMap.get("rsaSignCert")){
			CertBean rsaSignCertBean = constructCertData(cardNo, 1, 2, (String) certMap.get("rsaSignCert"));
            snList.add(rsaSignCertBean.getSn());
            certList.add(rsaSignCertBean);
		}
		
		if(null != certMap.get("rsaEncCert")){
			CertBean rsaEncCertBean = constructCertData(cardNo, 1, 1, (String) certMap.get("rsaEncCert"));
            snList.add(rsaEncCertBean.getSn());
            certList.add(rsaEncCertBean);
		}
		
		if(null != certMap.get("sm2SignCert")){
			CertBean sm2SignCertBean = constructCertData(cardNo, 2, 2, (String) certMap.get("sm2SignCert"));
            snList.add(sm2SignCertBean.getSn());
            certList.add(sm2SignCertBean);
		}
		
		if(null != certMap.get("sm2EncCert")){
			CertBean sm2EncCertBean = constructCertData(cardNo, 2, 1, (String) certMap.get("sm2EncCert"));
            snList.add(sm2EncCertBean.getSn());
            certList.add(sm2EncCertBean);
		}
		
		return certList;
	}

	@Override
	public int checkAssetAuthority(String mangeCardId, String localCardId) {
		
		// Returns 101 for a blank argument. Otherwise it returns 100 when
		// assetDataJdbcDao.checkAssetAuthority approves, 102 when localCardId does not exist, and
		// ASSET_AUTHORITY_ERROR when the asset exists but is refused or no customer is bound. Each
		// of these decided codes is cached in Redis for 60 seconds. Exceptions inside the try
		// return SERVER_INTER_ERROR without caching, so the next call looks again.
		logger.debug("获取资产权限判断请求,管理key:"+mangeCardId+", 校验资产："+localCardId);
		if(StringUtils.isBlank(mangeCardId) || StringUtils.isBlank(localCardId) ){
			logger.debug("获取判断资产权限判断请求,返回码为101,管理key:"+mangeCardId+", 校验资产："+localCardId);
			return 101;
		}
		
		logger.info("获取资产权限判断请求,管理key:"+mangeCardId+", 校验资产："+localCardId);
		
		//从缓存中获取
		String resultCode = redisClient.get(mangeCardId+"_"+localCardId);
		if(StringUtils.isNotBlank(resultCode)){
			logger.info("从缓存中获取资产权限判断:返回码为"+resultCode+",其中mangeCardId为"+mangeCardId+",localCardId为"+localCardId);
			return Integer.parseInt(resultCode);
		}
		
		try {
			//从U8查询用户信息
			TpomsUserInfo tpomsUserInfo= u8AmsInfoService.getUserByCardId(mangeCardId);
			Long customerId = null;
			//U8数据库中没有该管理U盾时，按管理卡号查询客户ID
			if(null == tpomsUserInfo){
				tpomsUserInfo = new TpomsUserInfo();
				customerId = tpomsDataJdbcDao.queryCustomerIdByCardId(mangeCardId);
			}
			// customerId is looked up only when U8 has no user, so a U8 user whose customer code
			// is blank always ends in this branch.
			if(StringUtils.isBlank(tpomsUserInfo.getCustomerId()) && null == customerId){
				//没有绑定任何厂商，返回无权限
				redisClient.setex(mangeCardId+"_"+localCardId, 60, String.valueOf(ResultStatus.ASSET_AUTHORITY_ERROR));
				logger.info("管理Ukey："+mangeCardId+",没有绑定任何厂商");
				return ResultStatus.ASSET_AUTHORITY_ERROR;
			}else{
				logger.debug("管理UKey属于的客户code为"+tpomsUserInfo.getCustomerId()+",或该Ukey属于的客户ID为："+customerId);
				Boolean flag = assetDataJdbcDao.checkAssetAuthority(tpomsUserInfo.getCustomerId(),customerId,localCardId);
				if(flag){
					redisClient.setex(mangeCardId+"_"+localCardId, 60, String.valueOf(100));
					logger.info("获取判断资产权限判断请求:返回码为100,其中mangeCardId为"+mangeCardId+",localCardId为"+localCardId);
					return 100;
				}else{
					// A refusal is split further: an asset unknown to assetDataJdbcDao returns 102
					// instead of the authority error.
					if(!assetDataJdbcDao.checkAssetIsExist(localCardId)){
						redisClient.setex(mangeCardId+"_"+localCardId, 60, String.valueOf(102));
						logger.info("获取判断资产权限判断请求:返回码为102,其中mangeCardId为"+mangeCardId+",localCardId为"+localCardId);
						return 102;
					}else{
						redisClient.setex(mangeCardId+"_"+localCardId, 60, String.valueOf(ResultStatus.ASSET_AUTHORITY_ERROR));
						logger.info("获取判断资产权限判断请求:返回码为"+ResultStatus.ASSET_AUTHORITY_ERROR+",其中mangeCardId为"+mangeCardId+",localCardId为"+localCardId);
						return ResultStatus.ASSET_AUTHORITY_ERROR;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("获取判断资产权限判断请求:返回码为"+ResultStatus.SERVER_INTER_ERROR+",其中mangeCardId为"+mangeCardId+",localCardId为"+localCardId);
			return ResultStatus.SERVER_INTER_ERROR;
		}
	}

	@Override
	public Map<Long, Long> saveActivateLogs(String mode, List<ActivateBean> activateBeans) {
		return assetManagerJdbcDao.saveActivateLogs(mode, activateBeans);
	}

	@Override
	public Map<Long, Long> queryUncollectedChipCount(List<Long> customerIds) {
		return assetManagerJdbcDao.queryUncollectedChipCount(customerIds);
	}
}
