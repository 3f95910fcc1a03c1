/*
 * Declares the application operations offered under the service code open: paged and single
 * lookups, authorization revoke and restart, deletion, submission, name and package existence
 * checks, and listing by user. Results come back as a LitePaging page, a TAppInfo, a
 * ReturnCodeUtil, a boolean or a list.
 */
package com.ralvalor.cssp.open.system.service;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

@RemoteService(serviceCode = "open")
public interface IAppInfoService {

  /**
   * pageNo and pageSize are boxed Integers, so callers may pass null, and the implementation
   * decides what happens then.
   */
  LitePaging<TAppInfo> queryInfoList(TAppInfo TAppInfo, Integer pageNo,
                                     Integer pageSize, String sortField, String sortOrder, DateQueryBean dateQueryBean);

  TAppInfo queryAppDetail(String appId);

  TAppInfo getAppNote(String appId);

  void revokeAuthorize(String appId);
  
	void startoverAuthorize(String appId);

  void deleteApplication(String appId);

  /**
   * Takes a primitive int page number here, unlike queryInfoList's Integer.
   */
  ReturnCodeUtil ajaxAppInfoList(TAppInfoExtendBean tAppInfoExtendBean, Long accountId, int pageNo, DateQueryBean dateQueryBean);

  ReturnCodeUtil submitAppAuthorize(TAppInfo appInfo);

  /**
   * Returns a primitive boolean, so the result can never be null.
   */
  boolean checkAppNameExist(String name);

  boolean checkPackageNameExist(String pkgName);
  
  List<TAppInfoCondition> getAppInfosByUserId(Long userId);
}
