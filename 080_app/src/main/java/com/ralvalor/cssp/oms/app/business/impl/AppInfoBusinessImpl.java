/*
 * Serves the app list, audit list and package-management page queries, plus the dashboard
 * statistics, through one injected AppInfoDao. The three paging methods each turn the DAO's Paging
 * result into a LitePaging with the same rows and page figures. searchCountStat builds a
 * CountStatPo from a package-count query, an app-count query and a per-status count map. The
 * remaining methods return DAO results unchanged, and no state is held besides the DAO, so calls
 * may come in any order.
 */
package com.ralvalor.cssp.oms.app.business.impl;

import com.ralvalor.cssp.oms.app.bean.QueryBean;
import com.ralvalor.cssp.oms.app.business.IAppInfoBusiness;
import com.ralvalor.cssp.oms.app.dao.AppInfoDao;
import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.po.CountStatPo;
import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppInfoBusinessImpl implements IAppInfoBusiness {

	/**
	 * Injected by Spring; every method in this class delegates to it.
	 */
	@Autowired
    private AppInfoDao appInfoDao;
	
	/**
	 * Copies the five figures one by one from the DAO's Paging (rows, page number, page size,
	 * record count and page count), so callers get the total both as rows and as pages.
	 */
	@Override
	public LitePaging<Map<String,Object>> queryAppInfos(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType){
		Paging<Map<String, Object>> paging = appInfoDao.queryAppInfos(queryBean, pageNo, pageSize, sortName, sortType);
		LitePaging<Map<String, Object>> litePage = new LitePaging<>();
		litePage.setDataList(paging.getList());
		litePage.setPageNo(paging.getPageNumber());
		litePage.setPageSize(paging.getPageSize());
		litePage.setTotalCount(paging.getRecordCount());
		litePage.setTotalPage(paging.getPageCount());
		return litePage;
	}
	/**
	 * Same Paging-to-LitePaging copy as queryAppInfos, applied to the audit query's result.
	 */
	@Override
	public LitePaging<Map<String,Object>> queryAppAudits(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType){
		Paging<Map<String, Object>> paging = appInfoDao.queryAppAudits(queryBean, pageNo, pageSize, sortName, sortType);
		LitePaging<Map<String, Object>> litePage = new LitePaging<>();
		litePage.setDataList(paging.getList());
		litePage.setPageNo(paging.getPageNumber());
		litePage.setPageSize(paging.getPageSize());
		litePage.setTotalCount(paging.getRecordCount());
		litePage.setTotalPage(paging.getPageCount());
		return litePage;
	}
	/**
	 * Same Paging-to-LitePaging copy again, for the package-management query.
	 */
	@Override
	public LitePaging<Map<String, Object>> queryAppManages(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType) {
		Paging<Map<String, Object>> paging = appInfoDao.queryAppManages(queryBean, pageNo, pageSize, sortName, sortType);
		LitePaging<Map<String, Object>> litePage = new LitePaging<>();
		litePage.setDataList(paging.getList());
		litePage.setPageNo(paging.getPageNumber());
		litePage.setPageSize(paging.getPageSize());
		litePage.setTotalCount(paging.getRecordCount());
		litePage.setTotalPage(paging.getPageCount());
		return litePage;
	}
	@Override
	public CountStatPo searchCountStat() {
		CountStatPo po = new CountStatPo();
		// intValue narrows each DAO total to an int before it is stored.
		Integer packageTotalCount = appInfoDao.queryPackageCount().intValue();
		Integer appTotalCount = appInfoDao.queryAppCount().intValue();
		// 各状态的应用数量，缺少的状态按0计
		Map<Integer,Integer> appCountMap = appInfoDao.queryAppStatusCount();
		// Example: a map holding only draft and release entries leaves backout, audit, turndown,
		// rollback and soldout at 0 after these seven lookups. The map itself must be non-null,
		// since get is called on it directly.
		Integer appDraftCount = appCountMap.get(AppInfo.ENUM_STATUS.draft.value);
		if (appDraftCount == null) {
            appDraftCount = 0;
        }
		Integer appBackoutCount = appCountMap.get(AppInfo.ENUM_STATUS.backout.value);
		if (appBackoutCount == null) {
			appBackoutCount = 0;
        }
		Integer appAuditCount = appCountMap.get(AppInfo.ENUM_STATUS.audit.value);
		if (appAuditCount == null) {
			appAuditCount = 0;
        }
		Integer appTurndownCount = appCountMap.get(AppInfo.ENUM_STATUS.turndown.value);
		if (appTurndownCount == null) {
			appTurndownCount = 0;
        }
		Integer appReleaseCount = appCountMap.get(AppInfo.ENUM_STATUS.release.value);
		if (appReleaseCount == null) {
			appReleaseCount = 0;
        }
		Integer appRollbackCount = appCountMap.get(AppInfo.ENUM_STATUS.rollback.value);
		if (appRollbackCount == null) {
			appRollbackCount = 0;
        }
		Integer appSoldoutCount = appCountMap.get(AppInfo.ENUM_STATUS.soldout.value);
		if (appSoldoutCount == null) {
			appSoldoutCount = 0;
        }
		

		po.setPackageTotalCount(packageTotalCount);
		// The app total comes from its own query and is not summed from the seven status counts.
		po.setAppTotalCount(appTotalCount);
		po.setAppDraftCount(appDraftCount);
		po.setAppBackoutCount(appBackoutCount);
		po.setAppAuditCount(appAuditCount);
		po.setAppTurndownCount(appTurndownCount);
		po.setAppReleaseCount(appReleaseCount);
		po.setAppRollbackCount(appRollbackCount);
		po.setAppSoldoutCount(appSoldoutCount);
		return po;
	}
	/**
	 * This and the next three methods pass their arguments straight to the DAO and return its
	 * result as is.
	 */
	@Override
	public List<Map<String, Object>> getAppVersion(Long appId) {
		return appInfoDao.getAppVersion(appId);
	}
	@Override
	public Map<String, Object> getCurrAppVersion(Long appId) {
		return appInfoDao.getCurrAppVersion(appId);
	}
	@Override
	public Map<String, Object> getAppByPkgInfo(Long appId, Long pkgId) {
		return appInfoDao.getAppByPkgInfo(appId, pkgId);
	}
	/**
	 * No checks are made here before the package is removed.
	 */
	@Override
	public void deletePkg(Long pkgId) {
		appInfoDao.deletePkg(pkgId);
	}

}
