/*
 * Declares the remote contract, registered under service code oms, for oms users, their card
 * bindings, customers and customer orders. Paged queries take a page number and size and return
 * LitePaging. queryChipsActivateStatistics returns an untyped map keyed by String.
 */
package com.ralvalor.cssp.oms.customer.service;

import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

@RemoteService(serviceCode="oms")
public interface ICustomerService {
    LitePaging<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, String customerId);

    void save(TpOmsUser tpOmsUser);

    TpOmsUser getById(Long tpOmsUserId);

    void saveChangeStatus(Long id, Boolean validTag);

    /**
     * Unlike the other paged queries, the owning userId comes before pageNo and pageSize.
     */
    LitePaging<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize);

    boolean checkCard(String cardNo);

    void saveBindCard(TpOmsUserCert userCert);

    /**
     * Takes the binding id together with the userId it belongs to.
     */
    void deleteBind(Long id,Long userId);
    
    LitePaging<Customer> queryCustomerList(int pageNo, int pageSize, String keyWord);

	Customer queryCustomer(Long customerId);

	List<Customer> queryAllCustomer();

	LitePaging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize,
			Long id);

    LitePaging<CustomerOrder> queryOrders(int pageNo, int pageSize, String orderStatus, String keyWord);

    LitePaging<OrderChip> queryAssets(int pageNo, int pageSize, Long orderGid);

    CustomerOrder queryOrderDetail(Long orderGid);

    Map<String, Object> queryChipsActivateStatistics(Long orderGid, Integer phoneSupply, Integer phoneActivate);
}
