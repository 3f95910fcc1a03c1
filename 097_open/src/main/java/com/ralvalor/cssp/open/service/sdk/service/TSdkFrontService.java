package com.ralvalor.cssp.open.service.sdk.service;

import com.ralvalor.cssp.open.bean.APICondition;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * 为前台查询提供服务接口
 */
@RemoteService(serviceCode = "open")
public interface TSdkFrontService {

	/**
	 * 获得某个版本的sdk下载总量
	 * @param sdkIdStr 多个sdk以','隔开
	 * @param version  版本号 
	 * @return
	 */
	public Long countDownloads(String sdkIdStr, String version,Boolean verStatus);
	
	/**
	 * 根据sdk名字模糊匹配查询
	 * @param sdkName sdk名字
	 */
	public Map<String,Object> getSdksByName(String sdkName, Integer status,Boolean isPublished);
	
	/**
	 * 根据用户id查询该用户的sdk
	 * @param id 用户id
	 * @return
	 */
	public List<Map<String,Object>> getSdksByUserId(Long id);
	
	/**
	 * 移除更新标志
	 * @param sdkIdStr 多个SDKId以','隔开
	 * @param version  版本号
	 */
	public void removeUpdateFlag(String sdkIdStr,String version);
	
	/**
	 * 根据SdkId查询md,用于api显示
	 * @param sdkId 多个sdkId以','隔开
	 * @return
	 */
	public List<APICondition> getApiMdsBySdkId(String sdkId,Boolean tableName,Integer status);
	
	/**
	 * 根据ID查询sdk，用于前台下载显示
	 * @param sdkId sdkId
	 * @return
	 */
	public Map<String,Object> getALLSDK(String sdkId, Integer status);
	
	/**
	 * 根据ID查询sdk摘要
	 * @param sdkId sdkId
	 * @return
	 */
	public Map<String,Object> getSdkSummaryBySdkId(String sdkId,Integer sdkStatus);
	
	/**
	 * 根据ID查询sdk新手指南
	 * @param sdkId sdkId
	 * @return
	 */
	public Map<String,Object> getSdkNewGuideBySdkId(String sdkId,Integer sdkStatus);
	
	/**
	 * 根据ID查询sdk开发指南
	 * @param sdkId sdkId
	 * @return
	 */
	public List<Map<String,Object>> getDevGuideInfo(String sdkId,Boolean versionStatus,Integer status);
}
