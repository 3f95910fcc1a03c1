package com.ralvalor.cssp.acs;

import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.ProductAsset;
import com.ralvalor.cssp.acs.bean.asset.SearchBean;
import com.ralvalor.cssp.acs.bean.cert.ServiceStatus;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;
import java.util.Map;

/**
 * Remote interface registered under service code "acs"; remote callers bind to that code and these
 * signatures. queryAssets is overloaded: the varargs form takes IMEIs, and the SearchBean form
 * serves the front-end fuzzy search.
 */
@RemoteService(serviceCode = "acs")
public interface IAssetService {
	
	/**
	 * 查询有无资产服务
	 * @return true:存在
	 */
	public boolean exists(String imei);
	
	/**
	 * @param imeis 单个使用IMEI匹配，多个使用UID过滤
	 */
	public List<Asset> queryAssets(String... imeis);
	
	/**
	 * 查询同一二维码下的其他UID信息
	 * @param uid
	 */
	public String queryRelatedByIdentity(String uid);
	
	/**
	 * 通过UID解锁
	 * @param uid
	 */
	public String queryUnlockByUId(String uid);
	
	/**
	 * 通过卡序列号解锁UID
	 * @param cardNo
	 */
	public String queryUnlockByCardNo(String cardNo);
	
	/**
	 * 查询CardNo
	 * @param uid
	 */
	public String queryCardNoByUId(String uid);
	
	/**
	 * 前端服务显示（模糊查询）
	 * @param bean
	 */
	public List<Asset> queryAssets(SearchBean bean);
	
	/**
	 * 解锁服务-前端
	 * @param uid
	 * @param cardNo
	 */
	public Map<String, Object> queryUnLockInfo(String uid, String cardNo);
	
	/**
	 * 检查安全应用服务开通状态
	 * @param imei 根据IMEI获取UID
	 * @param appId 判断的安全应用ID
	 */
	public ServiceStatus checkServiceStatus(String imei, int appId);

	/**
	 * 按资产标识查询产品资产，不存在时返回null
	 */
	public ProductAsset queryAssetByIdentity(String identity);

	/**
	 * 按客户名称或客户编码查询客户的一个产品资产，不存在时返回null
	 */
	public ProductAsset queryAssetByCustomerInfo(String customerName, String customerCode);
}
