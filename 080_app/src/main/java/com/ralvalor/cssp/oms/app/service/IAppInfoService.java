package com.ralvalor.cssp.oms.app.service;

import com.ralvalor.cssp.oms.app.bean.QueryBean;
import com.ralvalor.cssp.oms.app.po.CountStatPo;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Read-side queries over apps and their packages. The three paged queries take the same filter,
 * paging and sort arguments and differ only in which list they return.
 */
@RemoteService(serviceCode = "oms")
public interface IAppInfoService {
	
	/**
	 * 分页查询应用信息
	 * @param queryBean
	 * @param pageNo
	 * @param pageSize
	 * @param sortName
	 * @param sortType
	 * @return
	 */
    LitePaging<Map<String,Object>> queryAppInfos(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType);
	
	/**
	 * 分页查询应用审核
	 * @param queryBean
	 * @param pageNo
	 * @param pageSize
	 * @param sortName
	 * @param sortType
	 * @return
	 */
    LitePaging<Map<String,Object>> queryAppAudits(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType);
	
    /**
     * 应用包管理
     * @param queryBean
     * @param pageNo
     * @param pageSize
     * @param sortName
     * @param sortType
     * @return
     */
    LitePaging<Map<String,Object>> queryAppManages(QueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType);
	/**
	 * 统计应用包总数、应用总数及各状态应用数量
	 * @return
	 */
	CountStatPo searchCountStat();
	/**
	 * 根据应用Id获取版本号
	 * @param appId
	 * @return
	 */
	List<Map<String, Object>> getAppVersion(Long appId);
	/**
	 * 根据应用ID获取当前版本信息
	 * @param appId
	 * @return
	 */
	Map<String, Object> getCurrAppVersion(Long appId);
	/**
	 * 根据应用ID和应用包ID获取应用包信息
	 * @param appId
	 * @param pkgId
	 * @return
	 */
	Map<String, Object> getAppByPkgInfo(Long appId, Long pkgId);

	/**
	 * Takes only the package id, with no app id alongside it as getAppByPkgInfo has.
	 */
	void deletePkg(Long pkgId);
}
