package com.ralvalor.cssp.open.sdk.business;

import com.ralvalor.cssp.open.bean.APICondition;

import java.util.List;
import java.util.Map;

/**
 * @description 针对Sdk前台处理业务接口规范
 */
public interface SdkFrontBusiness {
    /**
     *
     * @param sdkId
     * @param version
     * @param isLastest
     * @return 当前的下载数量
     * @description 统计sdk的下载量
     */
    public Long countDownloads(String sdkId, String version, Boolean isLastest);

    /**
     *
     * @param name
     * @param sdkAuthority
     * @param flag
     * @return 包含平台类型和sdk新建模块列表
     * @description 根据sdk的name查询sdk基本信息Map
     */
    public Map<String, Object> getSdksByName(String name, Integer sdkAuthority, Boolean flag);

    /**
     *
     * @param userId
     * @return
     * @description 根据用户id查询其拥有的sdk名称和id
     */
    public List<Map<String, Object>> getSdksByUserId(Long userId);

    /**
     *
     * @param sdkId
     * @param appId
     * @description 用户进入资源库查看sdk详细信息时取消sdk更新标识
     */
    public void removeUpdateFlag(String sdkId, String appId);

    /**
     *
     * @param sdkId
     * @param isLatest
     * @param sdkAuthority
     * @return
     * @description 根据sdk的id查询其API列表
     */
    public List<APICondition> getApiMdsBySdkId(String sdkId, Boolean isLatest, Integer sdkAuthority);

    /**
     *
     * @param name
     * @param sdkAuthority
     * @return 所有sdkMap
     * @description 获取所有的sdk，权限区分
     */
    public Map<String, Object> getAllSDK(String name, Integer sdkAuthority);

    /**
     *
     * @param sdkId
     * @param sdkAuthority
     * @return
     * @description 根据sdk的id获取其概要信息
     */
    public Map<String, Object> getSdkSummaryBySdkId(String sdkId, Integer sdkAuthority);

    /**
     *
     * @param sdkId
     * @param sdkAuthority
     * @return
     * @description 根据sdkId获取sdk的新功能模块
     */
    public Map<String, Object> getSdkNewGuideBySdkId(String sdkId, Integer sdkAuthority);

    /**
     *
     * @param sdkId
     * @param isLatest
     * @param sdkAuthority
     * @return
     * @description 根据sdk的id查询其开发指南
     */
    public List<Map<String, Object>> getDevGuideInfo(String sdkId, Boolean isLatest, Integer sdkAuthority);
}
