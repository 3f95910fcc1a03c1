package com.ralvalor.cssp.ams.customer.service;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

/**
 * Remote service under code "ams". queryOrderDetails takes primitive int page and rows, so null
 * cannot be passed there, unlike the boxed Integer arguments of queryProjects.
 */
@RemoteService(serviceCode = "ams")
public interface IProjectService {
	
	/**
	 * 查询项目列表
	 * @param p
	 * @param page
	 * @param rows
	 * @param sortName
	 * @param sortOrder
	 * @return
	 */
	LitePaging<Project> queryProjects(Project p,Integer page, Integer rows, String sortName, String sortOrder);

	/**
	 * 查询关于项目的订单明细列表
	 * @param p
	 * @param page
	 * @param rows
	 * @param sortName
	 * @param sortOrder
	 * @return
	 */
	LitePaging<Order> queryOrderDetails(Project p, int page, int rows, String sortName, String sortOrder);
}
