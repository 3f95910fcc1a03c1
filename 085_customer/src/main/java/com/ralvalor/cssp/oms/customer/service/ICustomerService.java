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

/**
 * The platform RPC layer publishes this interface under service code "oms". Caller and provider
 * must agree on that code and on every signature. Watch the parameter order: most paged queries
 * take pageNo and pageSize first, but queryAllUserCert takes userId before them. queryCustomerList
 * and queryOrders take a keyword, while queryTpOmsUserList takes a name after the paging
 * arguments.
 */
@RemoteService(serviceCode = "oms")
public interface ICustomerService {
    
	/**
	 * 查询所有渠道信息
	 * @param pageNo
	 * @param pageSize
	 * @param name
	 * @return
	 */
    public LitePaging<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, String name);
    /**
     * 新建/编辑渠道信息
     * @param tpUser
     */
    public void save(TpOmsUser tpUser);
    /**
     * 根据id获取渠道信息
     * @param id
     * @return
     */
    public TpOmsUser getById(Long id);
    /**
     * 改变渠道状态
     * @param id
     * @param status
     */
    public void saveChangeStatus(Long id, Boolean status);

    /**
     * 分页查询渠道用户绑定的所有卡片信息
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public LitePaging<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize);
    
    /**
     * 验证卡片卡号是否在系统中存在
     * @param cardNo
     * @return
     */
    public boolean checkCard(String cardNo);
    
    /**
     * 保存绑定
     * @param tpOmsUserCert
     */
    public void saveBindCard(TpOmsUserCert tpOmsUserCert);
    /**
     * 取消绑定
     * @param tpUserId
     * @param certId
     */
    public void deleteBind(Long tpUserId, Long certId);
    
	/**
     * 分页获取所有客户信息
     * @param pageNo
     * @param pageSize
     * @param keyword
     * @return
     */
    public LitePaging<Customer> queryCustomerList(int pageNo, int pageSize, String keyword);
    
    /**
     * 查询一个客户信息
     * @param customerId
     * @return
     */
    public Customer queryCustomer(Long customerId);
    
    /**
     * 查询所有客户信息
     */
    public List<Customer> queryAllCustomer();

	/**
	 * 查询一个客户的订单关联信息
	 * @param pageNo
	 * @param pageSize
	 * @param customerId
	 * @return
	 */
	public LitePaging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize,
			Long customerId);

	/**
	 * 查询所有的关联到用户的订单列表
	 * @param pageNo
	 * @param pageSize
	 * @param keyword
	 * @return
	 */
	public LitePaging<CustomerOrder> queryOrders(int pageNo, int pageSize,
			String keyword);
	
	/**
	 * 查询用户下的所有资产信息
	 * @param pageNo
	 * @param pageSize
	 * @param customerId
	 * @return
	 */
	public LitePaging<OrderChip> queryAssets(int pageNo, int pageSize, Long customerId);
	
	/**
	 * 查询订单信息
	 * @param orderId
	 * @return
	 */
	public CustomerOrder queryOrderDetail(Long orderId);

}
