/*
 * Serves SDK front-end queries for TSdkFrontService by forwarding every call, with its arguments
 * unchanged, to one injected SdkFrontBusiness bean and returning that bean's result as is. The
 * class keeps no state beyond that reference and adds no validation, caching or call order.
 * Handling of null arguments rests entirely with the business layer.
 */
package com.ralvalor.cssp.open.sdk.service.impl;

import com.ralvalor.cssp.open.bean.APICondition;
import com.ralvalor.cssp.open.sdk.business.SdkFrontBusiness;
import com.ralvalor.cssp.open.service.sdk.service.TSdkFrontService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TSdkFrontServiceImpl implements TSdkFrontService {

    @Resource
    private SdkFrontBusiness sdkFrontBusiness;

    @Override
    public Long countDownloads(String sdkId, String version, Boolean isLastest) {
        return this.sdkFrontBusiness.countDownloads(sdkId,version,isLastest);
    }

    @Override
    public Map<String,Object> getSdksByName(String name, Integer platType, Boolean isLastest) {
        return this.sdkFrontBusiness.getSdksByName(name,platType,isLastest);
    }

    @Override
    public List<Map<String,Object>> getSdksByUserId(Long id) {
        return this.sdkFrontBusiness.getSdksByUserId(id);
    }

    @Override
    public void removeUpdateFlag(String sdkId, String appId) {
        this.sdkFrontBusiness.removeUpdateFlag(sdkId,appId);
    }

    @Override
    public List<APICondition> getApiMdsBySdkId(String sdkId, Boolean isLastest, Integer platType) {
        return this.sdkFrontBusiness.getApiMdsBySdkId(sdkId,isLastest,platType);
    }

    /**
     * The interface name getALLSDK maps onto the business method getAllSDK; renaming either side
     * must keep this bridge.
     */
    @Override
    public Map<String, Object> getALLSDK(String name, Integer platType) {
        return this.sdkFrontBusiness.getAllSDK(name, platType);
    }

    @Override
    public Map<String,Object> getSdkSummaryBySdkId(String sdkId, Integer platType) {
        return this.sdkFrontBusiness.getSdkSummaryBySdkId(sdkId,platType);
    }
    @Override
    public Map<String, Object> getSdkNewGuideBySdkId(String sdkId, Integer platType) {
        return this.sdkFrontBusiness.getSdkNewGuideBySdkId(sdkId,platType);
    }

    @Override
    public List<Map<String, Object>> getDevGuideInfo(String sdkId, Boolean isLastest, Integer platType) {
        return this.sdkFrontBusiness.getDevGuideInfo(sdkId,isLastest,platType);
    }

}
