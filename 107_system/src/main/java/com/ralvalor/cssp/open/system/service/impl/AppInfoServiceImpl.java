/*
 * Every method forwards its arguments unchanged to IAppInfoBusiness and returns what that call
 * returns. Paging, sorting, date filtering, name checks and the authorise, revoke and delete steps
 * are all decided there; this class holds no other state.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.business.IAppInfoBusiness;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.service.IAppInfoService;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import java.util.List;
import javax.annotation.Resource;
import org.springframework.stereotype.Component;

/** Developer apps, handed on to IAppInfoBusiness. */
@Component
public class AppInfoServiceImpl implements IAppInfoService {
	@Resource
	private IAppInfoBusiness appInfoBusiness;

	@Override
	public LitePaging<TAppInfo> queryInfoList(TAppInfo condition, Integer pageNo, Integer pageSize, String sortField, String sortOrder, DateQueryBean dateQueryBean) {
		return appInfoBusiness.queryInfoList(condition, pageNo, pageSize, sortField, sortOrder, dateQueryBean);
	}

	@Override
	public TAppInfo queryAppDetail(String appId) {
		return appInfoBusiness.queryAppDetail(appId);
	}

	@Override
	public TAppInfo getAppNote(String appId) {
		return appInfoBusiness.getAppNote(appId);
	}

	@Override
	public void revokeAuthorize(String appId) {
		appInfoBusiness.revokeAuthorize(appId);
	}

	@Override
	public void startoverAuthorize(String appId) {
		appInfoBusiness.startoverAuthorize(appId);
	}

	@Override
	public void deleteApplication(String appId) {
		appInfoBusiness.deleteApplication(appId);
	}

	@Override
	public ReturnCodeUtil ajaxAppInfoList(TAppInfoExtendBean bean, Long pageNo, int pageSize, DateQueryBean dateQueryBean) {
		return appInfoBusiness.ajaxAppInfoList(bean, pageNo, pageSize, dateQueryBean);
	}

	@Override
	public ReturnCodeUtil submitAppAuthorize(TAppInfo appInfo) {
		return appInfoBusiness.submitAppAuthorize(appInfo);
	}

	@Override
	public boolean checkAppNameExist(String name) {
		return appInfoBusiness.checkAppNameExist(name);
	}

	@Override
	public boolean checkPackageNameExist(String pkgName) {
		return appInfoBusiness.checkPackageNameExist(pkgName);
	}

	@Override
	public List<TAppInfoCondition> getAppInfosByUserId(Long userId) {
		return appInfoBusiness.getAppInfosByUserId(userId);
	}
}
