/*
 * Manages SDK records for TSdkInfoService (saving, versioning, paged listing, unshelving, deleting
 * and name or version checks) by delegating each call to one injected SdkInfoBusiness bean and
 * returning its result unchanged. Only the lookup by numeric id checks its argument here. Every
 * other method passes nulls and values straight through, so the business layer decides paging,
 * state filters and version checks.
 */
package com.ralvalor.cssp.open.sdk.service.impl;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.sdk.business.SdkInfoBusiness;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;
import com.ralvalor.cssp.open.service.sdk.service.TSdkInfoService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class TSdkInfoServiceImpl implements TSdkInfoService {
	
	@Resource
	private SdkInfoBusiness sdkInfoBusiness;

	@Override
	public TSdkInfo querySDKInfoById(Long id) {
		// A null id stops here with an unchecked RuntimeException, so the business query only ever
		// runs with a non-null key.
		if(null == id){
			throw new RuntimeException("根据id查询SDK信息时候，id不能为空");
		}
		return this.sdkInfoBusiness.querySDKInfoById(id);
	}
	
	@Override
	public void saveSdkInfo(SdkInfoCondition sdkInfoCondition) {
		this.sdkInfoBusiness.saveSdkInfo(sdkInfoCondition);
	}

    @Override
    public List<Map<String, Object>> checkSdkName(String name) {
        return this.sdkInfoBusiness.checkSdkName(name);
    }

    @Override
    public Long countSDK(Integer state, SdkQueryCondition sdkCond) {
        return this.sdkInfoBusiness.countSDK(state,sdkCond);
    }

    @Override
    public ReturnCodeUtil ajaxPublishedSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkCond) {
        return this.sdkInfoBusiness.ajaxPublishedSdkList(pageNo,pageSize,sdkCond);
    }


	@Override
	public List<SdkInfoCondition> gainPublishedSdkList(SdkQueryCondition sdkQueryCondition) {
		return sdkInfoBusiness.gainPublishedSdkList(sdkQueryCondition);
	}
    
    @Override
    public ReturnCodeUtil ajaxUnShelveSdkList(Long pageNo, int pageSize, SdkQueryCondition sdkCond) {
        return this.sdkInfoBusiness.ajaxUnShelveSdkList(pageNo,pageSize,sdkCond);
    }

    @Override
    public SdkInfoCondition querySdkDetail(String sdkId, Integer state, String version) {
        return this.sdkInfoBusiness.querySdkDetail(sdkId,state,version);
    }

    @Override
    public void updateSdkVer(SdkInfoCondition sdkInfoCondition) {
        this.sdkInfoBusiness.updateSdkVer(sdkInfoCondition);
    }

    /**
     * All four values go through as given; isLastVersion is a boxed Boolean and may be null, since
     * nothing here unboxes it.
     */
    @Override
    public void unShelveSDK(String sdkId, String internalVersion, Boolean isLastVersion, Long operaterId) {
        this.sdkInfoBusiness.unShelveSDK(sdkId, internalVersion, isLastVersion, operaterId);
    }

    @Override
    public void deleteSdk(String sdkId) {
        this.sdkInfoBusiness.deleteSdk(sdkId);
    }

    @Override
    public List<Map<String, Object>> getHistoryVerNoList(String sdkId) {
        return this.sdkInfoBusiness.getHistoryVerNoList(sdkId);
    }

    @Override
    public boolean checkVersionIsExist(String sdkId, Integer platType, String version, String internalVersion) {
        return this.sdkInfoBusiness.checkVersionIsExist(sdkId, platType, version, internalVersion);
    }
    
    @Override
	public List<AppSDKCondition> getAppSdkList(String appId, Integer platType) {
		return this.sdkInfoBusiness.getAppSdkList(appId, platType);
	}

	@Override
	public boolean checkSdkNamePlatform(String sdkName, Integer platType) {
		return this.sdkInfoBusiness.checkSdkNamePlatform(sdkName,platType);
	}

	@Override
	public int delSdkUpdateAppFlag(String appId) {
		return this.sdkInfoBusiness.delSdkUpdateAppFlag(appId);
	}
}
