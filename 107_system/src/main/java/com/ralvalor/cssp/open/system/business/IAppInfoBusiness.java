/*
 * Declares developer-app operations keyed by the String appId. Two list methods exist: one returns
 * LitePaging with sort name and type, and the other returns a ReturnCodeUtil page filtered by a
 * TAppInfoExtendBean.
 */
package com.ralvalor.cssp.open.system.business;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import java.util.List;

/** Developer apps: authorisation, admin list and state. */
public interface IAppInfoBusiness {
	LitePaging<TAppInfo> queryInfoList(TAppInfo condition, Integer pageNo, Integer pageSize, String sortName, String sortType, DateQueryBean queryBean);
	void revokeAuthorize(String appId);
	void startoverAuthorize(String appId);
	void deleteApplication(String appId);
	ReturnCodeUtil ajaxAppInfoList(TAppInfoExtendBean appInfoExtendBean, Long pageNum, int pageSize, DateQueryBean queryBean);
	TAppInfo queryAppDetail(String appId);
	ReturnCodeUtil submitAppAuthorize(TAppInfo appInfo);
	TAppInfo getAppNote(String appId);
	/**
	 * checkAppNameExist and checkPackageNameExist answer with a plain boolean rather than a
	 * ReturnCodeUtil.
	 */
	boolean checkAppNameExist(String appName);
	boolean checkPackageNameExist(String packageName);
	/**
	 * Takes a Long user id and returns TAppInfoCondition rows, not TAppInfo.
	 */
	List<TAppInfoCondition> getAppInfosByUserId(Long userId);
}
