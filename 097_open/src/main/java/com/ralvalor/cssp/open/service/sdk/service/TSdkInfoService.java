package com.ralvalor.cssp.open.service.sdk.service;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Exposed as a remote service under the code "open", the same code TSdkFrontService uses. Its
 * signatures are the contract with remote callers.
 */
@RemoteService(serviceCode = "open")
public interface TSdkInfoService {

	/**
	 * Looks up by the numeric primary key. Most other methods here take the String sdkId instead.
	 */
	public TSdkInfo querySDKInfoById(Long id);
	
	/**
	 * 将上传的SDK信息存入数据库
	 * @param condition
	 */
	public void saveSdkInfo(SdkInfoCondition condition);
	
	/**
	 * 检查名称是否已存在
	 * @param sdkName
	 * @return
	 */
	public List<Map<String,Object>> checkSdkName(String sdkName);
	
	/**
	 * userAuthority is an Integer here, so null can be passed. The list methods below take a
	 * primitive int, and passing null to those fails when it is unboxed.
	 */
	public Long countSDK(Integer userAuthority,SdkQueryCondition condition);
	
	/**
	 * userAuthority is a primitive int, so callers must supply a value. A null Integer passed in
	 * throws NullPointerException on unboxing.
	 */
	public ReturnCodeUtil ajaxPublishedSdkList(Long userId, int userAuthority, SdkQueryCondition condition); 
	

	public ReturnCodeUtil ajaxUnShelveSdkList(Long userId, int userAuthority, SdkQueryCondition condition);

	/**
	 * 查询SDK的信息
	 * @param sdkId
	 * @param status
	 * @param version
	 * @return
	 */
	public SdkInfoCondition querySdkDetail(String sdkId,Integer status,String version);
	
	/**
	 * 更新SDK的小版本上架信息
	 * @param condition
	 */
	public void updateSdkVer(SdkInfoCondition condition);
	
	/**
	 * SDK下架或删除 
	 * @param sdkId
	 * @param status 当前状态
	 * @param verStatus 版本状态
	 * @param optrId 操作者Id（管理者）
	 */
	public void unShelveSDK(String sdkId,String status,Boolean verStatus,Long optrId);
	
	/**
	 * 删除下架记录
	 * @param sdkId
	 */
	public void deleteSdk(String sdkId);
	
	/**
	 * 查询所有的版本记录
	 */
	public List<Map<String,Object>> getHistoryVerNoList(String sdkId);

	/**
	 * 查询SDK版本是否已存在
	 * @param sdkName
	 * @param sdkVerStatus
	 * @param version
	 * @param platformVer
	 * @return
	 */
	public boolean checkVersionIsExist(String sdkName ,Integer sdkVerStatus, String version, String platformVer);
	
	/**
	 * 查询已上架的SDK
	 * @return
	 */
	public List<SdkInfoCondition> gainPublishedSdkList(SdkQueryCondition condition);
	
	/**
	 * 根据sdk获取应用更新信息
	 * @param sdkId
	 * @param verStatus
	 * @return
	 */
	public List<AppSDKCondition> getAppSdkList(String sdkId,Integer verStatus);
	
	/**
	 * 查询某一平台名称是否存在
	 * @param sdkName
	 * @param platformType
	 * @return
	 */
	public boolean checkSdkNamePlatform(String sdkName , Integer platformType);

	/**
	 * 修改应用更新标志
	 * @param sdkId
	 * @return
	 */
	public int delSdkUpdateAppFlag(String sdkId);
	
}
