/*
 * Manages SDK records on the back-office side through SdkInfoDao. It creates SDKs, counts and
 * pages published and unshelved lists, reads detail rows, replaces versions, unshelves and
 * deletes. Replacing a version first copies the current latest row into history and then
 * overwrites the latest row. Unshelving the latest version promotes the newest history row, or
 * sets status 2 when no history row exists. The paged list methods report failure as an error
 * ReturnCodeUtil, while the mutating methods rethrow failures as RuntimeException.
 */
package com.ralvalor.cssp.open.sdk.business.impl;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.sdk.business.SdkInfoBusiness;
import com.ralvalor.cssp.open.sdk.dao.SdkInfoDao;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 针对sdk后台处理业务接口的实现
 */
@Service
public class SdkInfoBusinessImpl implements SdkInfoBusiness {
    // 注入sdk后台业务逻辑的Dao
    @Autowired
    private SdkInfoDao sdkInfoDao;


    @Override
    public void saveSdkInfo(SdkInfoCondition condition) {
        // A new SDK starts with zero downloads and status 1, the value countSDK and querySdkDetail
        // treat as published. Publish time and update time share one timestamp, so they are equal
        // at creation.
        condition.setDownloadCount(0L);//设置下载量
        condition.setStatus(1);
        condition.setTime(System.currentTimeMillis());//设置发布时间
        condition.setUpdateTime(condition.getTime());
        sdkInfoDao.saveSdkInfo(condition);
    }

    @Override
    public List<Map<String,Object>> checkSdkName(String name) {
        return sdkInfoDao.checkSdkName(name);
    }

    @Override
    public Long countSDK(Integer status, SdkQueryCondition condition) {
        // Status 1 counts published SDKs and status 2 counts unshelved ones; any other status
        // returns 0 without a query.
        if(status==1){//已发布
            return sdkInfoDao.queryPublishedSdkCount(condition);
        }else if(status==2){
            return sdkInfoDao.queryUnShelveSdkCount(condition);
        }
        return 0L;
    }

    /***
     * 分页查询已上架sdk
     * @param pageNo      查询的页码
     * @param pageSize    行数大小
     * @return
     */
    @Override
    public ReturnCodeUtil ajaxPublishedSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkQueryCondition) {
        ReturnCodeUtil returnCodeUtil;
        try {
            // The count comes first, and the list query is skipped when it is 0, leaving an empty
            // page. Every row returned is marked latest. Any failure becomes a code 101 result
            // instead of an exception.
            Long total = sdkInfoDao.queryPublishedSdkCount(sdkQueryCondition);
            List<SdkInfoCondition> dataList = new ArrayList<>();
            if (total > 0){
                dataList = sdkInfoDao.queryPublishedSdkList(pageNo, pageSize, sdkQueryCondition);
                for (int i=0; i<dataList.size(); i++){
                    SdkInfoCondition info = dataList.get(i);
                    info.setIsLatest(true);
                }
            }
            returnCodeUtil = new ReturnCodeUtil(total, pageNo, pageSize, dataList);
        } catch (Exception e) {
            e.printStackTrace();
            returnCodeUtil = new ReturnCodeUtil(101, "查询已发布SDK列表失败");
        }
        return returnCodeUtil;
    }

    @Override
    public ReturnCodeUtil ajaxUnShelveSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkQueryCondition) {
        ReturnCodeUtil returnCodeUtil;
        try {
            // This mirrors the published list, but rows are marked isLatest=false and a failure
            // returns code 1.
            Long total = sdkInfoDao.queryUnShelveSdkCount(sdkQueryCondition);
            List<SdkInfoCondition> dataList = new ArrayList<>();
            if (total > 0){
                //查询已下架的SDK列表数据
                dataList = sdkInfoDao.queryUnShelveSdkList(pageNo, pageSize, sdkQueryCondition);
                for (int i=0; i<dataList.size(); i++){
                    SdkInfoCondition info = dataList.get(i);
                    info.setIsLatest(false);
                }
            }
            returnCodeUtil = new ReturnCodeUtil(total, pageNo, pageSize, dataList);
        } catch (Exception e) {
            e.printStackTrace();
            returnCodeUtil = new ReturnCodeUtil(1, "查询已发布SDK列表出错");
        }
        return returnCodeUtil;
    }

    @Override
    public SdkInfoCondition querySdkDetail(String sdkId, Integer status, String version) {
        SdkInfoCondition sdkInfoCondition = null;
        // Status 1 with a blank version reads the latest row (null for an unknown sdkId), and
        // with a version reads that history row. Status 2 reads the unshelved row. Any other
        // status returns null.
        if(status == 1){//已发布的状态
            if(StringUtils.isBlank(version)){//查询最新版的sdk信息
                sdkInfoCondition = sdkInfoDao.queryLatestSDKDetail(sdkId);
                if(null != sdkInfoCondition){
                    sdkInfoCondition.setIsLatest(true);
                }
            }else{//通过sdkId, status, version查询历史版本的详细信息
                sdkInfoCondition = sdkInfoDao.queryHistorySDKDetail(sdkId, status, version);
                if(null != sdkInfoCondition){
                    sdkInfoCondition.setIsLatest(false);
                }
            }
        }else if(status == 2){//查询已下架的信息
            // version is passed along with status here, even when it is blank.
            sdkInfoCondition = sdkInfoDao.queryUnShelveSDKDetail(sdkId, status, version);
            if(null != sdkInfoCondition){
                sdkInfoCondition.setIsLatest(false);
            }
        }
        return sdkInfoCondition;
    }

    @Override
    public void updateSdkVer(SdkInfoCondition sdkInfoCondition) {
        try {
            // The order matters: the stored latest row is read and copied into history before
            // updateSdkVer overwrites it, so the previous version is kept. Reversing the order
            // would archive the new data. The app update flags are then set using the sdkAuthority
            // of the incoming condition. Any failure is printed and rethrown as a bare
            // RuntimeException.
            sdkInfoCondition.setUpdateTime(System.currentTimeMillis());
            //先更新历史版本
            SdkInfoCondition sdkInfo = sdkInfoDao.queryLatestSDKDetail(sdkInfoCondition.getSdkId());
            sdkInfoDao.insertHistoryVer(sdkInfo);
            //再更新最新版本
            sdkInfoDao.updateSdkVer(sdkInfoCondition);
            //更新使用该sdk的app的sdk更新标识
            sdkInfoDao.updateSDKFlag(sdkInfoCondition.getSdkId(), sdkInfoCondition.getSdkAuthority());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }

    }

    @Override
    public void unShelveSDK(String sdkId, String version, Boolean isLastest, Long operaterId) {
        // A blank sdkId or a null operaterId is rejected with a message before any DAO call.
        if(StringUtils.isBlank(sdkId) || null == operaterId){
            throw new RuntimeException("下架SDK时,参数错误");
        }
        if(isLastest){
            try{
                // Latest branch: the current latest row is copied into the unshelved store,
                // stamped with the operator id, before the latest row itself is changed.
                SdkInfoCondition sdkInfo = sdkInfoDao.queryLatestSDKDetail(sdkId);
                sdkInfo.setOperateId(operaterId);
                sdkInfoDao.insertUnShelveVer(sdkInfo);

                //查询该SDK最新的历史版本
                List<SdkInfoCondition> historyList = sdkInfoDao.queryLatestHistorySDK(sdkId);
                // With no history, meaning an empty list or a first row with a blank sdkId, the
                // latest row's status is set to 2. Otherwise the newest history row, stamped with
                // the operator, overwrites the latest row, and its history copy is deleted by
                // version so it is not listed twice.
                if(null==historyList || historyList.size()==0 || StringUtils.isBlank(historyList.get(0).getSdkId())){
                    sdkInfoDao.updateSdkStatus(sdkId, version, isLastest, 2);
                }else {
                    //如果该SDK有历史数据，则将最新的历史数据提升到最新版
                    historyList.get(0).setOperateId(operaterId);
                    sdkInfoDao.updateSdkVer(historyList.get(0));
                    sdkInfoDao.delHistoryVer(sdkId, historyList.get(0).getVersion());
                }
            }catch (Exception e){
                // Failures in either branch are replaced by a RuntimeException with no message and
                // nothing printed.
                throw new RuntimeException();
            }
        }else{
            //将指定的历史版本移入下架版本
            try {
                // History branch: the status-1 history row for this version is copied to the
                // unshelved store and then deleted from history. The latest row is left untouched.
                SdkInfoCondition sdkInfo = sdkInfoDao.queryHistorySDKDetail(sdkId, 1, version);
                sdkInfo.setOperateId(operaterId);
                sdkInfoDao.insertUnShelveVer(sdkInfo);
                sdkInfoDao.delHistoryVer(sdkId, version);
            } catch (Exception e) {
                throw new RuntimeException();
            }
        }
    }

    @Override
    public void deleteSdk(String sdkId) {
        try {
            // Latest rows are removed before history rows; a failure in either call is printed and
            // rethrown.
            sdkInfoDao.deleteLatestSDK(sdkId);
            sdkInfoDao.deleteHistorySDK(sdkId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    @Override
    public List<Map<String,Object>> getHistoryVerNoList(String sdkId) {
        // Each row is reshaped to key/value, so {c_sdk_id:"s1", c_version:"1.2"} becomes
        // {key:"s1", value:"1.2"}. Other columns are dropped, and an empty DAO list gives an empty
        // result.
        List<Map<String,Object>> list =  sdkInfoDao.getHistoryVerNoList(sdkId);
        List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
        for(int i=0; i<list.size(); i++){
            Map<String, Object> map = list.get(i);
            Map<String, Object> historyMap = new HashMap<>();
            historyMap.put("key", map.get("c_sdk_id"));
            historyMap.put("value", map.get("c_version"));
            historyList.add(historyMap);
        }
        return historyList;
    }


    @Override
    public TSdkInfo querySDKInfoById(Long id) {
        return sdkInfoDao.querySDKInfoById(id);
    }


	@Override
	public boolean checkVersionIsExist(String sdkId,Integer platform, String version,String internalVersion) {
		return sdkInfoDao.checkVersionIsExist(sdkId,platform,version,internalVersion);
	}

    @Override
    public List<SdkInfoCondition> gainPublishedSdkList(SdkQueryCondition sdkQueryCondition) {
        List<SdkInfoCondition> sdkResult = new ArrayList<SdkInfoCondition>();
        List<String> sdkIdList = new ArrayList<String>();
        //查询已发布sdk的最新版本
        List<SdkInfoCondition> sdksLatestList = sdkInfoDao.getPublishLatestSDK(sdkQueryCondition);
        // When the condition names an authority other than 2, the latest list is returned as it
        // is. When the authority is null or 2, latest rows with authority 1 are held back, and the
        // history rows for their sdkIds are appended after the kept rows. For example, latest A
        // (authority 2) and B (authority 1) give A followed by B's history rows.
        if(null != sdkQueryCondition.getSdkAuthority() && sdkQueryCondition.getSdkAuthority()!=2){
            // sdkResult refers to the DAO's own list here, not a copy.
            sdkResult = sdksLatestList;
        }else{
            for(SdkInfoCondition condition : sdksLatestList){
                if(condition.getSdkAuthority() == 1){
                    sdkIdList.add(condition.getSdkId());
                }else{
                    sdkResult.add(condition);
                }
            }

            if(sdkIdList.size()>0){
                List<SdkInfoCondition> sdksHistorytList = sdkInfoDao.getPublishHistorySDK(sdkIdList);
                if( null != sdksHistorytList && sdksHistorytList.size()>0){
                    for(SdkInfoCondition condition : sdksHistorytList){
                        sdkResult.add(condition);
                    }
                }
            }

        }
        return sdkResult;
    }

    @Override
    public List<AppSDKCondition> getAppSdkList(String appId,Integer sdkAuthority){
    	List<AppSDKCondition> sdkResult = new ArrayList<AppSDKCondition>();
        List<String> appIdList = new ArrayList<String>();
        //查询应用已授权sdk的最新版本
        List<AppSDKCondition> sdksLatestList = sdkInfoDao.getAuthLatestSDKByAppId(appId);
        // This uses the same authority rule as gainPublishedSdkList, but it collects the appId of
        // each authority-1 row and fetches history rows by those app ids.
        if(null != sdkAuthority && sdkAuthority!=2){
            sdkResult = sdksLatestList;
        }else{
            for(AppSDKCondition condition : sdksLatestList){
                if(condition.getSdkAuthority() == 1){
                    appIdList.add(condition.getAppId());
                }else{
                    sdkResult.add(condition);
                }
            }

            if(appIdList.size()>0){
                // History rows are appended only when the DAO returns a non-empty list; a null is
                // ignored.
                List<AppSDKCondition> sdksHistorytList = sdkInfoDao.getAuthHistorySDKByAppId(appIdList);
                if( null != sdksHistorytList && sdksHistorytList.size()>0){
                    for(AppSDKCondition condition : sdksHistorytList){
                        sdkResult.add(condition);
                    }
                }
            }

        }
        return sdkResult;
    }

	@Override
	public boolean checkSdkNamePlatform(String sdkName,Integer platform) {
		return sdkInfoDao.checkSdkNamePlatform(sdkName,platform);
	}

	@Override
	public int delSdkUpdateAppFlag(String appId) {
		// Returns the DAO's int result unchanged.
		return sdkInfoDao.delSdkUpdateAppFlag(appId);
	}


}
