/*
 * Answers front-end SDK queries by calling SdkFrontDao and reshaping what it returns. Listing
 * methods sort rows into three per-platform lists under string keys, with latest-version rows
 * first and then history rows. The lookup methods query the latest version first and switch to a
 * history query when the latest result is empty, blank or missing. Download counting reads the
 * stored count and writes back that count plus one. The class keeps no state of its own apart from
 * the injected DAO.
 */
package com.ralvalor.cssp.open.sdk.business.impl;

import com.ralvalor.cssp.open.bean.APICondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.sdk.business.SdkFrontBusiness;
import com.ralvalor.cssp.open.sdk.dao.SdkFrontDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Service;

/**
 * @description 针对sdk前台处理业务接口的实现
 */
@Service
public class SdkFrontBusinessImpl implements SdkFrontBusiness {
    // 注入Sdk前台业务逻辑的Dao
    @Autowired
    private SdkFrontDao sdkFrontDao;

    /**
     * 统计sdk的下载量
     */
    @Override
    public Long countDownloads(String sdkId, String version, Boolean isLastest) {
        // Reads the current count, stores count + 1 and returns the new value; a stored 41 writes
        // and returns 42. A null count returns null with nothing written. Any failure, including
        // one from the update, is printed and rethrown as a RuntimeException with no cause.
        try {
            Long oldCount = sdkFrontDao.queryCountDownloads(sdkId, version, isLastest);
            if (null == oldCount){
                return null;
            }
            // The same value is written and returned, so the caller sees exactly what was stored.
            Long newCount = oldCount + 1;
            //修改下载数量
            sdkFrontDao.updateCountDownloads(newCount, sdkId, version, isLastest);
            return newCount;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }


    @Override
    public Map<String, Object> getSdksByName(String sdkId, Integer sdkAuthority, Boolean flag) {
        // The result always has the three keys "1" (Android), "2" (Windows) and "3" (Linux), each
        // holding a list that may be empty.
        Map<String, Object> totalMap = new HashMap<>();
        List<SdkInfoCondition> windowsList = new ArrayList<>();
        List<SdkInfoCondition> linuxList = new ArrayList<>();
        List<SdkInfoCondition> androidList = new ArrayList<>();
        //通过sdkId 查询sdk 的详细信息
        List<SdkInfoCondition> sdksLatestList = sdkFrontDao.getLatestSdksByName(sdkId, sdkAuthority, flag);
        // Latest rows are marked isLatest=true and placed by platform code; a row with any other
        // platform code is dropped.
        for(int i=0; i<sdksLatestList.size(); i++){
            SdkInfoCondition info = sdksLatestList.get(i);
            info.setIsLatest(true);
            if(info.getPlatform()==1){//Android SDK
                androidList.add(info);
            }else if(info.getPlatform()==2){//Windows SDK
                windowsList.add(info);
            }else if (info.getPlatform()==3){//Linux SDK
                linuxList.add(info);
            }
        }

        // History rows are fetched only for a non-blank sdkId, so a blank one returns latest rows
        // only. History rows are marked false and added after the latest rows in each list.
        if(StringUtils.isNotBlank(sdkId)){
            List<SdkInfoCondition> sdkHistoryList = sdkFrontDao.getHistorySdksByName(sdkId, sdkAuthority, flag);
            for(int i=0; i<sdkHistoryList.size(); i++){
                SdkInfoCondition info = sdkHistoryList.get(i);
                info.setIsLatest(false);
                if(info.getPlatform()==1){//Android SDK
                    androidList.add(info);
                }else if(info.getPlatform()==2){//Windows SDK
                    windowsList.add(info);
                }else if (info.getPlatform()==3){//Linux SDK
                    linuxList.add(info);
                }
            }
        }
        totalMap.put("1",androidList);
        totalMap.put("2",windowsList);
        totalMap.put("3",linuxList);
        return totalMap;
    }


    @Override
    public List<Map<String, Object>> getSdksByUserId(Long userId) {
        // A null userId is rejected before the DAO is called.
        if(null != userId){
            return sdkFrontDao.getSdksByUserId(userId);
        }else{
           throw new RuntimeException();
        }
    }

    @Override
    public void removeUpdateFlag(String sdkId, String appId) {
        // Only sdkId is checked; appId is passed to the DAO unchecked.
        if(StringUtils.isNotBlank(sdkId)){
            sdkFrontDao.removeUpdateFlag(sdkId, appId);
        }else{
            throw new RuntimeException();
        }
    }

    @Override
    public List<APICondition> getApiMdsBySdkId(String sdkId, Boolean isLatest, Integer sdkAuthority) {
        // The latest API list is fetched before the arguments are checked, so the DAO runs even
        // when the method ends up returning null.
        List<APICondition> apiList = sdkFrontDao.getLatestApiBySdkId(sdkId, sdkAuthority);
        if (StringUtils.isNotBlank(sdkId) && null != isLatest){
            if (isLatest){
                // With isLatest true, an empty latest list, or a first entry with a blank version,
                // is replaced by the newest history APIs. For example, a single latest row with
                // version "" returns the history list instead.
                if (null == apiList || apiList.size() == 0 || StringUtils.isBlank(apiList.get(0).getVersion())){
                    apiList = sdkFrontDao.getLatestHistoryApiBySdkId(sdkId, sdkAuthority);
                }
                return apiList;
            }else{
                // With isLatest false, latestAuthority becomes true only when the latest list is
                // empty, and that flag is passed to the history query.
                Boolean latestAuthority = false;
                if (null == apiList || apiList.size() == 0){
                    latestAuthority = true;
                }
                return sdkFrontDao.getHistoryApisBySdkId(sdkId, sdkAuthority, latestAuthority);
            }
        }
        // A blank sdkId or a null isLatest gives null, not an empty list.
        return null;
    }

    @Override
    public Map<String, Object> getAllSDK(String name, Integer sdkAuthority) {
        Map<String, Object> totalMap = new HashMap<>();
        List<SdkInfoCondition> windowsList = new ArrayList<>();
        List<SdkInfoCondition> linuxList = new ArrayList<>();
        List<SdkInfoCondition> androidList = new ArrayList<>();
        //获取所有sdk的最新版;
        List<SdkInfoCondition> sdksLatestList = sdkFrontDao.getAllSDK(name);
        List<String> sdkIdList = new ArrayList<>();
        for(int i=0; i<sdksLatestList.size(); i++){
            SdkInfoCondition info = sdksLatestList.get(i);
            info.setIsLatest(true);
            // For a caller with authority 2, a latest row whose own authority is 1 is held back
            // and its sdkId collected so history rows can be shown in its place. Every other
            // latest row goes straight to its platform list.
            if( sdkAuthority == 2 && info.getSdkAuthority() == 1){
                sdkIdList.add(info.getSdkId());
            }else{
                if(info.getPlatform()==1){//Android SDK
                    androidList.add(info);
                }else if(info.getPlatform()==2){//Windows SDK
                    windowsList.add(info);
                }else if (info.getPlatform()==3){//Linux SDK
                    linuxList.add(info);
                }
            }
        }

        // The history query runs only when at least one id was collected, and the rows it returns
        // are marked isLatest=false.
        if(sdkIdList.size()>0){
            List<SdkInfoCondition> sdksHistoryList = sdkFrontDao.getHistoryOutSDK(sdkIdList);
            for(int i=0; i<sdksHistoryList.size(); i++){
                SdkInfoCondition info = sdksHistoryList.get(i);
                info.setIsLatest(false);
                if(info.getPlatform()==1){//Android SDK
                    androidList.add(info);
                }else if(info.getPlatform()==2){//Windows SDK
                    windowsList.add(info);
                }else if (info.getPlatform()==3){//Linux SDK
                    linuxList.add(info);
                }
            }
        }

        totalMap.put("1", androidList);
        totalMap.put("2", windowsList);
        totalMap.put("3", linuxList);
        return totalMap;
    }

    @Override
    public Map<String, Object> getSdkSummaryBySdkId(String sdkId, Integer sdkAuthority) {
        Map<String, Object> latestSummary = null;
        // An exception from the history query inside the first handler is not caught by the second
        // handler, so it reaches the caller unwrapped.
        try {
            // EmptyResultDataAccessException means no latest row, so the history summary is used
            // instead. Any other exception is printed and rethrown.
            latestSummary = sdkFrontDao.getSdkSummaryBySdkId(sdkId, sdkAuthority);
        } catch (EmptyResultDataAccessException erda){
            //当最新版的sdk为下架状态时,可能会没有最新版的sdk信息
            latestSummary = sdkFrontDao.getSdkHistorySummaryBySdkId(sdkId, sdkAuthority);
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return latestSummary;
    }

    @Override
    public Map<String, Object> getSdkNewGuideBySdkId(String sdkId, Integer sdkAuthority) {
        Map<String, Object> latestNewGuide = null;
        // As in the summary lookup, an error from the history call inside the first handler
        // propagates unwrapped.
        try {
            // Same fallback as the summary: no latest row means the history guide is used, and
            // other errors are rethrown.
            latestNewGuide = sdkFrontDao.getSdkNewGuideBySdkId(sdkId, sdkAuthority);
        }catch (EmptyResultDataAccessException erda){
            //当最新版的sdk为下架状态时,可能会没有最新版的sdk信息
            latestNewGuide = sdkFrontDao.getSdkHistoryNewGuideBySdkId(sdkId, sdkAuthority);
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return latestNewGuide;
    }

    @Override
    public List<Map<String, Object>> getDevGuideInfo(String sdkId, Boolean isLatest, Integer sdkAuthority) {
        // The latest guide is fetched before the arguments are checked, as in the API lookup.
        List<Map<String, Object>> devGuideList = sdkFrontDao.getLatestDevGuideBySdkId(sdkId, sdkAuthority);
        //isLatest为true,单独显示最新版的dev guide;为false,显示最新版和指定版本的dev guide
        if (StringUtils.isNotBlank(sdkId) && null != isLatest){
            if (isLatest){
                // A missing or blank "version" value in the first row falls back to the newest
                // history guide.
                if (null == devGuideList || devGuideList.size() == 0 || StringUtils.isBlank(Objects.toString(devGuideList.get(0).get("version"), null))){
                    devGuideList = sdkFrontDao.getLatestHistoryDevGuideBySdkId(sdkId, sdkAuthority);
                }
                return devGuideList;
            }else{
                // latestAuthority is true only when no latest guide rows came back, and it is
                // passed through to the history query.
                Boolean latestAuthority = false;
                if (null == devGuideList || devGuideList.size() == 0){
                    latestAuthority = true;
                }
                return sdkFrontDao.getLatestHistoryDevGuidesBySdkId(sdkId, sdkAuthority, latestAuthority);
            }
        }
        // A blank sdkId or a null isLatest gives null.
        return null;
    }
}
