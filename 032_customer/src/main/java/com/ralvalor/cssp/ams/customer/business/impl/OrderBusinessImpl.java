/*
 * Serves order queries as a Spring service, mostly by passing calls through to the JPA-style
 * OrderDao or the JDBC OrderJdbcDao. The paged order list is the exception. After fetching one
 * page of orders, it runs three batch count queries over that page's order ids. It then writes
 * chip, activation and activation-parameter counts onto each order before returning the page.
 */
package com.ralvalor.cssp.ams.customer.business.impl;

import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.customer.business.IOrderBusiness;
import com.ralvalor.cssp.ams.customer.dao.OrderDao;
import com.ralvalor.cssp.ams.customer.dao.OrderJdbcDao;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class OrderBusinessImpl implements IOrderBusiness {

	@Resource
	private OrderDao orderDao;
	@Resource
	private OrderJdbcDao orderJdbcDao;

	@Override
	public Pagination<Order> queryOrders(Order condition, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir) {
		Map<Long, Long> activeMap=new HashMap<Long, Long>();
		Map<Long, Long> cardMap=new HashMap<Long, Long>();
		Map<Long, Long> activateParamMap=new HashMap<Long, Long>();
        List<Order> orderNewList = new ArrayList<>();
		// Counts are gathered only for the orders on the current page, so each count query runs
		// once per page with all of that page's ids.
		Pagination<Order> orderPage = orderDao.queryOrders(condition, pageNo, pageSize, orderColName, orderDir);
		if(orderPage.getList()!=null && !orderPage.getList().isEmpty()){
			List<Order> orderList = orderPage.getList();
			List<Long> orderIds = new ArrayList<Long>();
			for (int i=0;i<orderList.size();i++) {
				orderIds.add(orderList.get(i).getId());
			}
			// Each count query returns rows holding an orderId and a count, both read as Long; a
			// row with another numeric type would fail the cast. An order with no row is simply
			// absent from the map.
			List<Map<String, Object>> activeList = orderJdbcDao.queryCardActiveCount(orderIds);
			if(activeList!=null && !activeList.isEmpty()){
				Map<String, Object> tempObj = null;
				for (int i = 0; i < activeList.size(); i++) {
					tempObj = activeList.get(i);
					activeMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
				}
			}
			List<Map<String, Object>> cardList = orderJdbcDao.queryCardCount(orderIds);
			if(cardList!=null && !cardList.isEmpty()){
				Map<String, Object> tempObj = null;
				for (int i = 0; i < cardList.size(); i++) {
					tempObj = cardList.get(i);
					cardMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
				}
			}
			List<Map<String, Object>> activeParamList = orderJdbcDao.queryCardActiveParamCount(orderIds);
			if(activeParamList!=null && !activeParamList.isEmpty()){
				Map<String, Object> tempObj = null;
				for (int i = 0; i < activeParamList.size(); i++) {
					tempObj = activeParamList.get(i);
					activateParamMap.put((Long) tempObj.get("orderId"), (Long) tempObj.get("count"));
				}
			}
			// An order missing from a count map gets 0. For example, if queryCardCount returned
			// only the row (orderId 11, count 5), order 11 gets chip count 5 and order 12 gets 0.
			for (int i = 0; i < orderList.size(); i++) {
				Order order = orderList.get(i);
				order.setChipCount(cardMap.get(order.getId()) == null ? 0 : cardMap.get(order.getId()));
				order.setActivateCount(activeMap.get(order.getId()) == null ? 0 : activeMap.get(order.getId()));
				order.setActivateParamCount(activateParamMap.get(order.getId()) == null ? 0 : activateParamMap.get(order.getId()));
                orderNewList.add(order);
			}
			// The page keeps its paging data and receives a new list holding the same order
			// objects, now carrying their counts; a null or empty page list is returned unchanged.
			orderPage.setList(orderNewList);
		}
		return orderPage;
	}

	@Override
	public Pagination<TAssetInfo> queryAssetDetails(Order condition,
			Integer pageNo, Integer pageSize, String sortName,
			String sortType) {
		return orderJdbcDao.queryAssetDetails(condition,pageNo,pageSize,sortName,sortType);
	}

	@Override
	public Object queryBakcardDetails(Order condition, Integer pageNo,
			Integer pageSize, String orderColName, String orderDir) {
		return orderJdbcDao.queryBakcardDetails(condition,pageNo,pageSize,orderColName,orderDir);
	}
	
	@Override
	public int updateActiveType(Order order) {
		return this.orderJdbcDao.updateActiveType(order);
	}

	@Override
	public Order getOrderInfoByName(String orderName) {
		return this.orderDao.getOrderInfoByName(orderName);
	}

	@Override
	public int updateActiveLicense(Order order) {
		return this.orderJdbcDao.updateActiveLicense(order);
	}

	@Override
	public List<String> queryAssetCardNoByOrderName(String orderName) {
		return this.orderJdbcDao.queryAssetCardNoByOrderName(orderName);
	}

	@Override
	public Map<String, Integer> queryOrderByOrderNames(
			List<String> orderNameList) {
		return this.orderJdbcDao.queryOrderForMap(orderNameList);
	}
}
