package com.ralvalor.cssp.oms.customer.business;

import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;

/**
 * 功能点：客户管理功能
 */
public interface ICustomerBusiness {

    /**
     * 获取所有云加客户列表
     *
     * @param pageNo
     * @param pageSize
     * @param customerName
     * @return
     */
    Pagination<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, String customerName);

    /**
     * 保存或更新客户
     *
     * @param user
     */
    void save(TpOmsUser user);

    /**
     * 根据id查询云加用户
     *
     * @param id
     * @return
     */
    TpOmsUser getById(Long id);

    /**
     * 停用或恢复账号
     *
     * @param id
     * @param isStop
     */
    void saveChangeStatus(Long id, Boolean isStop);

    /**
     * 条件查询用户证书列表
     *
     * @param userId
     * @param pageNo
     * @param pageSize
     * @return
     */
    Pagination<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize);

    /**
     * 验证证书是否被绑定
     *
     * @param cardId
     * @return
     */
    boolean checkCard(String cardId);

    /**
     * 保存绑定证书
     *
     * @param userCert
     */
    void saveBindCard(TpOmsUserCert userCert);

    /**
     * 解绑证书
     *
     * @param id
     * @param userId
     */
    void deleteBind(Long id, Long userId);

    /**
     * 获取用户信息列表
     *
     * @param pageNo
     * @param pageSize
     * @param name
     * @return
     */
    LitePaging<Customer> queryCustomerList(int pageNo, int pageSize, String name);

    /**
     * 查询用户
     * @param customerId
     * @return
     */
    Customer queryCustomer(Long customerId);

    /**
     * 查询所有用户
     * @return
     */
    List<Customer> queryAllCustomer();

    /**
     * 查询订单
     * @param pageNo
     * @param pageSize
     * @param customerId
     * @return
     */
    LitePaging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize, Long customerId);

    /**
     * 查询客户订单
     * @param pageNo
     * @param pageSize
     * @param orderName
     * @return
     */
    LitePaging<CustomerOrder> queryOrders(int pageNo, int pageSize, String orderName);

    /**
     * 查询资产列表
     * @param pageNo
     * @param pageSize
     * @param orderId
     * @return
     */
    LitePaging<OrderChip> queryAssets(int pageNo, int pageSize, Long orderId);

    /**
     * 查询订单详情
     * @param orderId
     * @return
     */
    CustomerOrder queryOrderDetail(Long orderId);


}
