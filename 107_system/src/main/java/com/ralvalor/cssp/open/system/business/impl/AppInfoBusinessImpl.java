/*
 * Business logic for applications: paged listing, authorisation status changes, deletion,
 * submission and lookups over TAppInfoDao. Revoking and deleting first remove the app from
 * AppInfoCache and then write the database, while restoring authorisation writes only the
 * database. Each paged query runs a list call and a count call with the same filter.
 */
package com.ralvalor.cssp.open.system.business.impl;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.system.business.IAppInfoBusiness;
import com.ralvalor.cssp.open.system.cache.AppInfoCache;
import com.ralvalor.cssp.open.system.dao.TAppInfoDao;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppInfoBusinessImpl implements IAppInfoBusiness {
	private static Logger logger = LoggerFactory.getLogger(AppInfoBusinessImpl.class);
	@Autowired(required = true)
    private TAppInfoDao			appInfoDao;
	
	@Resource
	RedisClient redisClient;
	
	@Autowired
	private AppInfoCache cache;

	
	@Override
	public LitePaging<TAppInfo> queryInfoList(TAppInfo condition, Integer pageNo, Integer pageSize, String sortName, String sortType, DateQueryBean queryBean) {
		// The condition's name, type and status filter as keyword, platform and status of the admin list.
		TAppInfoExtendBean bean = new TAppInfoExtendBean();
		if (null != condition) {
			bean.setKeyWord(condition.getAppName());
			// A missing type or status becomes 0 in the bean; with a null condition the bean keeps
			// its defaults.
			bean.setPlatform(null == condition.getType() ? 0 : condition.getType());
			bean.setStatus(null == condition.getAuthorizeStatus() ? 0 : condition.getAuthorizeStatus());
		}
		LitePaging<TAppInfo> paging = new LitePaging<TAppInfo>();
		paging.setDataList(appInfoDao.ajaxAppInfoList(bean, pageNo.longValue(), pageSize, queryBean));
		// The DAO's Long count is narrowed to int for the paging object.
		paging.setTotalCount(appInfoDao.queryCountInfo(bean, pageNo.longValue(), pageSize, queryBean).intValue());
		paging.setPageNo(pageNo);
		paging.setPageSize(pageSize);
		// Ceiling division: 21 rows at page size 10 gives (21 + 9) / 10 = 3 pages. A page size of
		// 0 throws ArithmeticException.
		paging.setTotalPage((paging.getTotalCount() + pageSize - 1) / pageSize);
		return paging;
	}

	@Override
	public void revokeAuthorize(String appId) {
		try {
			// The cache entry is removed before the status update, and a failure in either is
			// rethrown unchecked.
			cache.delAppInfo(appId);
			//db修改撤销授权状态
			appInfoDao.updateAuthorizeStatus(appId,TAppInfo.ENUM_APP_STATUS.unAuthorized.value);
		} catch (Exception e) {
			throw new RuntimeException("撤销授权失败", e);
		}
	}

	@Override
	public void deleteApplication(String appId) {
		// Same order as revokeAuthorize (cache first, then database), but failures propagate
		// unwrapped.
		cache.delAppInfo(appId);
		appInfoDao.deleteApplication(appId);
	}

	@Override
	public void startoverAuthorize(String appId) {
		// Unlike revokeAuthorize, the cache is not touched here.
		appInfoDao.updateAuthorizeStatus(appId,TAppInfo.ENUM_APP_STATUS.authorized.value);
	}

	@Override
	public ReturnCodeUtil ajaxAppInfoList(TAppInfoExtendBean appInfoExtendBean, Long pageNum, int pageSize, DateQueryBean queryBean) {
		try {
			List<TAppInfo> appInfoList = appInfoDao.ajaxAppInfoList(appInfoExtendBean,pageNum,pageSize,queryBean);
			Long parseLong = appInfoDao.queryCountInfo(appInfoExtendBean,pageNum,pageSize,queryBean);
			return new ReturnCodeUtil(parseLong,pageNum,pageSize,appInfoList);
		} catch (Exception e) {
			// Only the message is logged, and the caller gets 104 instead of an exception.
			logger.error(e.getMessage());
			return new ReturnCodeUtil(104,"获取应用分页列表失败");
		}
	}

	@Override
	public TAppInfo queryAppDetail(String appId) {
		return appInfoDao.queryAppDetail(appId);
	}

	@Override
	public ReturnCodeUtil submitAppAuthorize(TAppInfo appInfo) {
		try{
			//将提交日期存入表中
			appInfo.setAuditTime(System.currentTimeMillis());
			appInfoDao.submitAppAuthorize(appInfo);
			return new ReturnCodeUtil();
		}catch(Exception e){
			return new ReturnCodeUtil(111,"提交应用信息异常");
		}
	}

	@Override
	public TAppInfo getAppNote(String appId) {
		return appInfoDao.getAppNote(appId);
	}

	@Override
	public boolean checkAppNameExist(String appName) {
		return appInfoDao.checkAppNameExist(appName);
	}

	@Override
	public boolean checkPackageNameExist(String packageName) {
		return appInfoDao.checkPackageNameExist(packageName);
	}

    /**
	 * 根据用户ID获取应用信息列表
	 * @param userId
	 * @return
	 */
	 @Override
	 public List<TAppInfoCondition> getAppInfosByUserId(Long userId){
		 return appInfoDao.getAppInfosByUserId(userId);
	 }
}
