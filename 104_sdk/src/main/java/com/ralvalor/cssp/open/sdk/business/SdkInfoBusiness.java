package com.ralvalor.cssp.open.sdk.business;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;

import java.util.List;
import java.util.Map;

/**
 * @description 针对SDK后台处理业务接口规范
 */
public interface SdkInfoBusiness {
    /**
     *
     * @param id
     * @return
     * @description 根据id查询Sdk详细信息
     */
    public TSdkInfo querySDKInfoById(Long id);

    /**
     *
     * @param condition
     * @description 保存SDK信息
     */
    public void saveSdkInfo(SdkInfoCondition condition);

    /***
     *
     * @param name
     * @return
     * @description 检查sdk名称
     */
    public List<Map<String,Object>> checkSdkName(String name);

    /**
     *
     * @param status
     * @param condition
     * @return
     * @description 统计SDK数量
     */
    public Long countSDK(Integer status, SdkQueryCondition condition);

    /**
     *
     * @param pageNo
     * @param pageSize
     * @param sdkQueryCondition
     * @return
     * @description 分页查询已上架SDK列表
     */
    public ReturnCodeUtil ajaxPublishedSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkQueryCondition);

    /**
     *
     * @param sdkQueryCondition
     * @return
     * @description 获取已发布的sdk(包括历史版本)
     */
    public List<SdkInfoCondition> gainPublishedSdkList(SdkQueryCondition sdkQueryCondition);

    /**
     *
     * @param pageNo
     * @param pageSize
     * @param sdkQueryCondition
     * @return
     * @description 分页查询已下架sdk列表
     */
    public ReturnCodeUtil ajaxUnShelveSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkQueryCondition);

    /**
     *
     * @param sdkId
     * @param status
     * @param version
     * @return
     * @description 查询sdk详细信息
     */
    public SdkInfoCondition querySdkDetail(String sdkId, Integer status, String version);

    /**
     *
     * @param sdkInfoCondition
     * @description 重新上传sdk信息
     */
    public void updateSdkVer(SdkInfoCondition sdkInfoCondition);

    /**
     *
     * @param sdkId
     * @param version
     * @param isLastest
     * @param operaterId
     * @description 下架sdk
     */
    public void unShelveSDK(String sdkId, String version, Boolean isLastest, Long operaterId);

    /**
     *
     * @param sdkId
     * @description 删除sdk
     */
    public void deleteSdk(String sdkId);

    /**
     * 
     * @param sdkId
     * @return
     * @description 获取sdk的历史版本列表
     */
    public List<Map<String,Object>> getHistoryVerNoList(String sdkId);


    /**
	 * 判断sdk的历史版本
	 * 或者是sdk的已上架版本号是否存在
	 * @param sdkId
	 * @param version
	 * @return
	 */
	public boolean checkVersionIsExist(String sdkId,Integer platform, String version,String internalVersion);
	
	/**
	 * Returns the latest SDK versions authorised for the app. When sdkAuthority is null or 2,
	 * latest entries whose own authority is 1 are dropped. History rows are then looked up by the
	 * app ids of those dropped entries and appended after the kept entries. Any other sdkAuthority
	 * value returns the DAO list as is.
	 */
	public List<AppSDKCondition> getAppSdkList(String appId,Integer sdkAuthority);

	/**
	 * 判断sdk名称
	 * @param sdkName
	 * @return
	 */
	public boolean checkSdkNamePlatform(String sdkName,Integer platform);
	
    /**
     *
     * @param appId
     * @description 删除更新状态
     */
    public int delSdkUpdateAppFlag(String appId);
}
