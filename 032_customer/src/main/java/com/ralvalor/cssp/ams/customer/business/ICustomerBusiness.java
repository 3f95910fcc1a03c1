/*
 * Declares the customer-side business operations: paged and full listings of customers, customer
 * users and their certificates, saving and deleting those records, uniqueness checks for account
 * and name, and lookups of a customer's projects and of a project's orders. The paged queries
 * share one shape: a condition or owner id, then page number, page size, a sort column and a sort
 * direction.
 */
package com.ralvalor.cssp.ams.customer.business;

import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

public interface ICustomerBusiness {

	Pagination<Customer> queryCustomers(Customer condition,Integer pageNo ,Integer pageSize, String orderColName, String orderDir);

	void saveCustomer(Customer customer);

	Customer getCustomerById(Long customerId);

	Pagination<CustomerUser> queryCustomerUsers(CustomerUser customerUser,
												Integer pageNo, Integer pageSize, String orderColName,
												String orderDir);

	List<Customer> getAllCustomer();

	void saveCustomerUser(CustomerUser customerUser);

	CustomerUser getCustomerUserById(Long customerUserId);

	void changeAccountStatus(Long customerUserId, Integer targetStatus);

	/**
	 * Returns true when another customer user already holds this account; a non-null id is left
	 * out of the search, so a record being edited does not clash with itself.
	 */
	boolean isAccountExist(Long customerUserId, String account);

	Pagination<CustomerUserCert> queryAllCustomerUserCert(Long customerUserId,
			Integer pageNo, Integer pageSize, String orderColName,
			String orderDir);

	Integer queryCustomerUserCertByCardId(String cardId);

	void saveCustomerUserCert(CustomerUserCert customerUserCert);

	void deleteUserCertById(Long userCertId);

	boolean isNameExsit(Long customerId, String name);

	CustomerUserCert queryUserCertById(Long id);

	LitePaging<Customer> queryAssetDetails(Customer condition,
			Integer pageNo, Integer pageSize, String sortName,
			String sortType);

	List<Customer> queryAllCustomer();
	
	List<Project> queryCustomerProjects(Long customerId);

	public List<Map<String, Object>> queryOrdersByProjectId(Long projectId);
}
