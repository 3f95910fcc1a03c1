/*
 * Declares the operations for customers, their accounts, account certificates, asset details,
 * projects and project orders, with no implementation here. Each list query takes a filter entity
 * plus page, rows, sortName and sortOrder and returns a LitePaging page, while getAllCustomer and
 * queryAllCustomer return plain lists. Certificate lookup by card id and certificate deletion take
 * a String id, whereas queryUserCertById takes a Long.
 */
package com.ralvalor.cssp.ams.customer.service;

import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

/**
 * Carries the RemoteService annotation with service code ams, the same code given to
 * IProjectService; queryCustomerUserCertByCardId returns an untyped Object array and
 * queryProjectOrders returns rows as maps.
 */
@RemoteService(serviceCode = "ams")
public interface ICustomerService {
	
	//查询客户列表
	LitePaging<Customer> queryCustomers(Customer c, Integer page, Integer rows, String sortName,String sortOrder);
	
	//保存客户
	void saveCustomer(Customer c);
	
	//根据id查询客户
	Customer getCustomerById(Long id);

	//查询客户账号列表
	LitePaging<CustomerUser> queryCustomerUsers(CustomerUser cu, Integer page, Integer rows, String sortName,
			String sortOrder);

	//查询全部客户
	List<Customer> getAllCustomer();

	//保存客户账号
	void saveCustomerUser(CustomerUser cu);

	//根据ID查询客户账号
	CustomerUser getCustomerUserById(Long id);

	//更改账号状态
	void changeAccountStatus(Long id, Integer status);

	//判断账号是否已存在
	boolean isAccountExist(Long customerId, String accountName);

	//查询所有用户凭证
	LitePaging<CustomerUserCert> queryAllCustomerUserCert(Long customerId, Integer page, Integer rows, String sortName,
			String sortOrder);

	//根据证书ID查询用户信息
	Object[] queryCustomerUserCertByCardId(String newCertId);

	//保存客户账号凭证
	void saveCustomerUserCert(CustomerUserCert cu);

	//根据ID删除凭证
	void deleteUserCertById(String string);

	//判断名称是否已存在
	boolean isNameExsit(Long id, String name);

	//根据ID查询凭证
	CustomerUserCert queryUserCertById(Long id);

	//查询客户资产列表
	LitePaging<Customer> queryAssetDetails(Customer c, Integer page, Integer rows, String sortName, String sortOrder);

	//查询全部客户
	List<Customer> queryAllCustomer();

	//根据客户ID查询项目
	List<Project> queryCustomerProjects(Long customerId);

	//根据项目ID查询订单
	List<Map<String, Object>> queryProjectOrders(Long projectId);

	
}
