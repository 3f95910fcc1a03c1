/*
 * Declares the order business operations: paged order and asset listings that take a condition,
 * page number, page size, sort column and direction, updates of activation fields that return an
 * int, and lookups keyed by order name.
 */
package com.ralvalor.cssp.ams.customer.business;

import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;
import java.util.Map;

public interface IOrderBusiness {

	Pagination<Order> queryOrders(Order condition, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir);

	Pagination<TAssetInfo> queryAssetDetails(Order condition,
			Integer pageNo, Integer pageSize, String sortName,
			String sortType);

	Object queryBakcardDetails(Order condition, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir);

	int updateActiveType(Order order);

	Order getOrderInfoByName(String orderName);

	int updateActiveLicense(Order order);

	List<String> queryAssetCardNoByOrderName(String orderName);

	Map<String, Integer> queryOrderByOrderNames(List<String> orderNameList);

}
