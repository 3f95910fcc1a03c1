/*
 * Exposes customer, operator-account, card-binding and order queries by forwarding each call
 * unchanged to the injected ICustomerBusiness, adding no checks or state of its own. Only the
 * account list and certificate list queries pass through PagingConverter.convert to produce a
 * LitePaging; the customer, order and asset queries return the business layer's LitePaging as it
 * is.
 */
package com.ralvalor.cssp.oms.customer.service.impl;

import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.business.ICustomerBusiness;
import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.cssp.oms.customer.service.ICustomerService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so the container can supply customerBusiness; every method here
 * dereferences that field, so none can work before injection.
 */
@Component
public class CustomerServiceImpl implements ICustomerService {

	@Resource
	private ICustomerBusiness	customerBusiness;

	@Override
	public LitePaging<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, String condition) {
		// The business call returns a paging form that convert turns into LitePaging; pageNo,
		// pageSize and condition pass through with no range checks here.
		return PagingConverter.convert(customerBusiness.queryTpOmsUserList(pageNo, pageSize, condition));
	}

	@Override
	public void save(TpOmsUser user) {
		customerBusiness.save(user);
	}

	@Override
	public TpOmsUser getById(Long id) {
		return customerBusiness.getById(id);
	}

	@Override
	public void saveChangeStatus(Long id, Boolean isStop) {
		customerBusiness.saveChangeStatus(id, isStop);
	}

	@Override
	public LitePaging<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {
		// Uses the same conversion as the account list; userId is forwarded as given, so null
		// handling is left to the business layer.
		return PagingConverter.convert(customerBusiness.queryAllUserCert(userId, pageNo, pageSize));
	}

	@Override
	public boolean checkCard(String cardId) {
		return customerBusiness.checkCard(cardId);
	}

	@Override
	public void saveBindCard(TpOmsUserCert userCert) {
		customerBusiness.saveBindCard(userCert);
	}

	@Override
	public void deleteBind(Long id, Long userId) {
		customerBusiness.deleteBind(id, userId);
	}

	@Override
	public LitePaging<Customer> queryCustomerList(int pageNo, int pageSize, String condition) {
		// No conversion here, because the business method already returns LitePaging<Customer>.
		return customerBusiness.queryCustomerList(pageNo, pageSize, condition);
	}

	@Override
	public Customer queryCustomer(Long customerId) {
		return customerBusiness.queryCustomer(customerId);
	}

	@Override
	public List<Customer> queryAllCustomer() {
		return customerBusiness.queryAllCustomer();
	}

	@Override
	public LitePaging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize, Long customerId) {
		return customerBusiness.queryLinkOrders(pageNo, pageSize, customerId);
	}

	@Override
	public LitePaging<CustomerOrder> queryOrders(int pageNo, int pageSize, String orderName) {
		return customerBusiness.queryOrders(pageNo, pageSize, orderName);
	}

	@Override
	public LitePaging<OrderChip> queryAssets(int pageNo, int pageSize, Long orderId) {
		return customerBusiness.queryAssets(pageNo, pageSize, orderId);
	}

	@Override
	public CustomerOrder queryOrderDetail(Long orderId) {
		return customerBusiness.queryOrderDetail(orderId);
	}

}
