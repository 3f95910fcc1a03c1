/*
 * Declares the order operations of a remote service registered under the code "ams": three paged
 * queries returning Order results, two updates that report success as a boolean, a lookup by order
 * name and a save of activation info.
 */
package com.ralvalor.cssp.ams.customer.service;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

@RemoteService(serviceCode = "ams")
public interface IOrderService {
	/**
	 * Each paged query takes an Order, a page number and size, a sort field name and order1, and
	 * returns its rows wrapped in LitePaging.
	 */
	LitePaging<Order> queryOrders(Order order,Integer pageNo, Integer pageSize, 
			String orderField,String order1);

    LitePaging<Order> queryAssetDetails(Order order,Integer pageNo, Integer pageSize,
			String orderField, String order1);
    
    LitePaging<Order> queryBakcardDetails(Order order,Integer pageNo, Integer pageSize, String orderField, String order1);
    
    boolean updateOrderType(Order order);
    
    boolean updateOrderLicense(Order order);

    Order getOrderInfoByName(String orderName);

    void saveOrderActiveInfo(Order order);

}
