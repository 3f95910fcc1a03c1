/*
 * Implements the customer business interface as a Spring service by handing calls to one of six
 * injected DAOs. Two pieces of logic live here: saving an existing customer user keeps the
 * password already stored, and the two existence checks build a generic-dao Search that leaves out
 * the record's own id. The asset detail query is the one place where a DAO result is converted,
 * from the JDBC DAO's paging type to the LitePaging type returned to callers.
 */
package com.ralvalor.cssp.ams.customer.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.ams.customer.business.ICustomerBusiness;
import com.ralvalor.cssp.ams.customer.dao.CustomerDao;
import com.ralvalor.cssp.ams.customer.dao.CustomerJdbcDao;
import com.ralvalor.cssp.ams.customer.dao.CustomerUserCertDao;
import com.ralvalor.cssp.ams.customer.dao.CustomerUserDao;
import com.ralvalor.cssp.ams.customer.dao.OrderDao;
import com.ralvalor.cssp.ams.customer.dao.ProjectDao;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerBusinessImpl implements ICustomerBusiness {

	@Resource
	private CustomerDao customerDao;
	@Resource
	private CustomerUserDao customerUserDao;
	@Resource
	private CustomerUserCertDao customerUserCertDao;
	@Resource
	private CustomerJdbcDao customerJdbcDao;
	@Resource
	private ProjectDao projectDao;
	@Resource
	private OrderDao orderDao;

	@Override
	public Pagination<Customer> queryCustomers(Customer condition,
			Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
		
		return customerDao.queryCustomers(condition, pageNo, pageSize, orderColName, orderDir);
	}

	@Override
	public void saveCustomer(Customer customer) {
		
		customerDao.save(customer);
	}

	@Override
	public Customer getCustomerById(Long customerId) {
		
		return customerDao.find(customerId);
	}

	@Override
	public Pagination<CustomerUser> queryCustomerUsers(CustomerUser customerUser,
			Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
		
		return customerUserDao.queryCustomerUsers(customerUser, pageNo, pageSize, orderColName, orderDir);
	}

	@Override
	public List<Customer> getAllCustomer() {
		return customerDao.findAll();
	}

	@Override
	public void saveCustomerUser(CustomerUser customerUser) {
		
		// For an existing user (non-null id), the password stored in the database is copied onto
		// the incoming object, so saving an edit cannot change the stored password; a new user
		// keeps whatever password it carries. The id must match a stored user, because the result
		// of find is dereferenced.
		if(null != customerUser.getId()){
			CustomerUser returnCustomerUser = customerUserDao.find(customerUser.getId());
			customerUser.setPassword(returnCustomerUser.getPassword());
		}
		
		customerUserDao.save(customerUser);
	}

	@Override
	public CustomerUser getCustomerUserById(Long customerUserId) {
		return customerUserDao.find(customerUserId);
	}

	@Override
	public void changeAccountStatus(Long customerUserId, Integer targetStatus) {
		
		customerUserDao.changeAccountStatus(customerUserId, targetStatus);
	}

	@Override
	public boolean isAccountExist(Long customerUserId, String account) {
		
		Search search = new Search();
		// On edit, the user's own id is excluded so its unchanged account is not counted as a
		// duplicate; on create (null id) every user is searched. For example, id 7 with account
		// "a" returns true only if some user other than 7 has account "a".
		if(null != customerUserId){
			search.addFilterNotEqual("id", customerUserId);
		}
		search.addFilterEqual("account", account);
		return customerUserDao.count(search) > 0;
	}

	@Override
	public Pagination<CustomerUserCert> queryAllCustomerUserCert(
			Long customerUserId, Integer pageNo, Integer pageSize,
			String orderColName, String orderDir) {
		
		return customerUserCertDao.queryAllCustomerUserCert(customerUserId,pageNo,pageSize,orderColName,orderDir);
	}

	@Override
	public Integer queryCustomerUserCertByCardId(String cardId) {
		return customerUserCertDao.queryCustomerUserCertByCardId(cardId);
	}

	@Override
	public void saveCustomerUserCert(CustomerUserCert customerUserCert) {
		customerUserCertDao.save(customerUserCert);
	}

	@Override
	public void deleteUserCertById(Long userCertId) {
		customerUserCertDao.removeById(userCertId);
		
	}

	@Override
	public boolean isNameExsit(Long customerId, String name) {

		Search search = new Search();
		// Same rule as the account check, applied to customer names: the customer's own id is left
		// out when it is given.
		if(null != customerId){
			search.addFilterNotEqual("id", customerId);
		}
		search.addFilterEqual("name", name);
		return customerDao.count(search) > 0;
	}

	@Override
	public CustomerUserCert queryUserCertById(Long id) {
		return customerUserCertDao.find(id);
	}

	@Override
	public LitePaging<Customer> queryAssetDetails(Customer condition,
			Integer pageNo, Integer pageSize, String sortName,
			String sortType) {
		// The JDBC DAO returns its own paging result; PagingConverter turns it into the LitePaging
		// type that this interface exposes.
		return PagingConverter.convert(customerJdbcDao.queryAssetDetails(condition,pageNo,pageSize,sortName,sortType));
	}

	@Override
	public List<Customer> queryAllCustomer() {
		return customerDao.queryAllCustomer();
	}

	@Override
	public List<Project> queryCustomerProjects(Long customerId) {
		return projectDao.queryCustomerProjects(customerId);
	}

	@Override
	public List<Map<String, Object>> queryOrdersByProjectId(Long projectId) {
		return this.orderDao.queryOrdersByProjectId(projectId);
	}
}
