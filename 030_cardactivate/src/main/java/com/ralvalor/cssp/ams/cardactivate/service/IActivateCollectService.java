/*
 * Remote contract, tagged with service code "ams", for reading activation summary records filtered
 * by an example condition, a customer code and a year, plus per-month totals for one customer.
 */
package com.ralvalor.cssp.ams.cardactivate.service;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 激活汇总表远程服务接口
 */
@RemoteService(serviceCode = "ams")
public interface IActivateCollectService {
	/**
	 * 查询卡激活次数 汇总记录
	 * @param condition
	 * @param customCode
	 * @param year
	 * @return
	 */
	LitePaging<TActivateCollect> queryActivateCollects(TActivateCollect condition, String customCode, String year);
	/**
	 * Takes the same arguments as the paged query but returns its results as a plain List instead
	 * of a LitePaging page.
	 */
	List<TActivateCollect> queryForListActivateCollects(TActivateCollect condition, String customCode, String year);

	/**
	 * 按月查询客户的激活汇总
	 * @param customerCode
	 * @param year
	 * @return
	 */
	List<TActivateMonthBean>  queryCustomerCollectByMonth(String customerCode,Integer year);
}
