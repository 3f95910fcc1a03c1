/*
 * Backs customer management: it pages TpOmsUser accounts joined to customer names, saves accounts
 * and switches their status, manages certificate bindings, and pages customers, orders and order
 * chips. The paging methods copy the Paging returned by the DAOs into LitePaging field by field.
 * The two order listings add activated and non-activated chip counts by running a second status
 * query over the order ids of the current page.
 */
package com.ralvalor.cssp.oms.customer.business.impl;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.core.exception.CustomerBindException;
import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.business.ICustomerBusiness;
import com.ralvalor.cssp.oms.customer.dao.CustomerDao;
import com.ralvalor.cssp.oms.customer.dao.OrderDao;
import com.ralvalor.cssp.oms.customer.dao.TpOmsUserCertDao;
import com.ralvalor.cssp.oms.customer.dao.TpOmsUserDao;
import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.microservice.db.nutz.Paging;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CustomerBusinessImpl implements ICustomerBusiness {

    @Resource
    private TpOmsUserDao omsUserDao;

    @Resource
    private TpOmsUserCertDao userCertDao;

    @Resource
    private CustomerDao customerDao;

    @Resource
    private OrderDao orderDao;

    /**
     * Filters users by customer name in two steps. Customers matching the name are looked up
     * first, then only users whose customerId is among them are paged, and each user on the page
     * gets its customer name from an id-to-name map. When no customer matches, an empty Pagination
     * with zero total is returned without querying users.
     */
    @Override
    public Pagination<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, String customerName) {
        List<Customer> customerList = customerDao.queryByCustumerName(customerName);
        if(customerList.size()==0){
            return new Pagination<>(pageNo,pageSize,0);
        }
        List<Long> customerIdList=new ArrayList<>();
        for (Customer customer : customerList) {
            customerIdList.add(customer.getId());
        }
        Map<Long, String> map=new HashMap<>();
        for (Customer customer : customerList) {
            map.put(customer.getId(),customer.getName());
        }
        Pagination<TpOmsUser> pagination = omsUserDao.queryTpOmsUserList(pageNo,pageSize,customerIdList);
        List<TpOmsUser> list = pagination.getList();
        for (TpOmsUser tpOmsUser : list) {
            tpOmsUser.setCustomerName(map.get(tpOmsUser.getCustomerId()));
        }
        return pagination;
    }

    @Override
    public void save(TpOmsUser user) {
        // The bind check runs for both new and existing users, so a CustomerBindException stops
        // the save before anything is written.
        boolean isBind = omsUserDao.isCustomerBind(user.getId(), user.getCustomerId());
        if (isBind) {
            throw new CustomerBindException("该客户已有账号");
        }
        // A null id means a new account, which gets the current time and normal status. For an
        // existing id only the note is copied onto the stored entity, so other fields sent in are
        // ignored.
        if (user.getId() == null) {
            user.setTime(System.currentTimeMillis());
            user.setStatus(TpOmsUser.ENUM_STATUS.normal.value);
            omsUserDao.save(user);
        } else {
            TpOmsUser find = omsUserDao.find(user.getId());
            find.setNote(user.getNote());
            omsUserDao.save(find);
        }
    }

    @Override
    public TpOmsUser getById(Long id) {
        return omsUserDao.find(id);
    }

    @Override
    public void saveChangeStatus(Long id, Boolean isStop) {
        TpOmsUser find = omsUserDao.find(id);
        // isStop is unboxed here, so it must not be null; true sets stop status and false restores
        // normal.
        if (isStop) {
            find.setStatus(TpOmsUser.ENUM_STATUS.stop.value);
        } else {
            find.setStatus(TpOmsUser.ENUM_STATUS.normal.value);
        }
        omsUserDao.save(find);
    }

    @Override
    public Pagination<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {
        return userCertDao.queryAllUserCert(userId, pageNo, pageSize);
    }

    @Override
    public boolean checkCard(String cardId) {
        // True when at least one certificate row already has this cardId.
        Search search = new Search(TpOmsUserCert.class);
        search.addFilterEqual("cardId", cardId);
        long count = userCertDao.count(search);
        return count > 0;
    }

    @Override
    public void saveBindCard(TpOmsUserCert userCert) {
        userCertDao.save(userCert);
    }

    @Override
    public void deleteBind(Long id, Long userId) {
        // Removes the certificate binding row with the given id.
        userCertDao.removeById(id);
    }

    @Override
    public LitePaging<Customer> queryCustomerList(int pageNo, int pageSize, String keyword) {
        LitePaging<Customer> litePaging = new LitePaging<>();
        // Copies page number, size, record count and page count from the DAO's Paging into the
        // LitePaging returned to callers.
        Paging<Customer> paging = customerDao.queryCustomerList(pageNo,pageSize,keyword);
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }

    @Override
    public Customer queryCustomer(Long customerId) {
        // The model dictionary is scanned for an entry whose code equals the customer's model, and
        // that entry's name becomes modelName. A later match overwrites an earlier one, and with
        // no match modelName is left unset.
        List<Map<String, Object>> dicList = customerDao.queryModelDic();
        Customer customer = customerDao.queryCustomer(customerId);
        for (Map<String, Object> map : dicList) {
            if (customer.getModel().equals(map.get("code"))){
                customer.setModelName((String) map.get("name"));
            }
        }
        return customer;
    }

    @Override
    public List<Customer> queryAllCustomer() {
        return customerDao.queryAllCustomer();
    }

    @Override
    public LitePaging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize, Long customerId) {
        LitePaging<OrderStatistics> litePaging = new LitePaging<>();
        Paging<OrderStatistics> paging = orderDao.queryLinkOrders(pageNo,pageSize,customerId);
        List<OrderStatistics> orderList = paging.getList();
        // An empty page skips the status query. Otherwise every order on the page starts at 0 in
        // both maps, so orders without chips report 0, not null.
        if (orderList.size()!=0) {
            List<Long> orderIds = new ArrayList<>();
            Map<Long, Integer> activateMap = new HashMap<>();
            Map<Long, Integer> unActivateMap = new HashMap<>();
            for (OrderStatistics order : orderList) {
                orderIds.add(order.getId());
                activateMap.put(order.getId(), 0);
                unActivateMap.put(order.getId(), 0);
            }
            // Each returned row holds one chip's order id and status. A status equal to the
            // activate value counts as activated and any other value as not activated, e.g. rows
            // (7, activate), (7, activate), (7, other) give order 7 counts 2 and 1.
            List<Map<String, Object>> orderList2 = orderDao.queryOrderStatus(orderIds);
            for (Map<String, Object> map2 : orderList2) {
                Long orderId = (Long) map2.get("orderId");
                Integer status = (Integer) map2.get("status");
                if (status.equals(ChipBean.ENUM_CHIP_STATUS.activate.value)) {
                    activateMap.put(orderId, activateMap.get(orderId) + 1);
                } else {
                    unActivateMap.put(orderId, unActivateMap.get(orderId) + 1);
                }
            }
            for (OrderStatistics order : orderList) {
                order.setActivateCount(activateMap.get(order.getId()));
                order.setUnActivateCount(unActivateMap.get(order.getId()));
            }
        }
        // The list handed back is the same one whose orders were just given their counts.
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }

    /**
     * Uses the same counting as queryLinkOrders, but orders are keyed by getOrderId and the DAO
     * takes the name before the page arguments.
     */
    @Override
    public LitePaging<CustomerOrder> queryOrders(int pageNo, int pageSize, String orderName) {
        LitePaging<CustomerOrder> litePaging = new LitePaging<>();
        Paging<CustomerOrder> paging = orderDao.queryOrders(orderName,pageNo,pageSize);
        List<CustomerOrder> orderList = paging.getList();
        if (orderList.size()!=0) {
            List<Long> orderIds = new ArrayList<>();
            Map<Long, Integer> activateMap = new HashMap<>();
            Map<Long, Integer> unActivateMap = new HashMap<>();
            for (CustomerOrder order : orderList) {
                orderIds.add(order.getOrderId());
                activateMap.put(order.getOrderId(), 0);
                unActivateMap.put(order.getOrderId(), 0);
            }
            List<Map<String, Object>> orderList2 = orderDao.queryOrderStatus(orderIds);
            for (Map<String, Object> map2 : orderList2) {
                Long orderId = (Long) map2.get("orderId");
                Integer status = (Integer) map2.get("status");
                if (status.equals(ChipBean.ENUM_CHIP_STATUS.activate.value)) {
                    activateMap.put(orderId, activateMap.get(orderId) + 1);
                } else {
                    unActivateMap.put(orderId, unActivateMap.get(orderId) + 1);
                }
            }
            for (CustomerOrder order : orderList) {
                order.setActivateCount(activateMap.get(order.getOrderId()));
                order.setUnActivateCount(unActivateMap.get(order.getOrderId()));
            }
        }
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }

    @Override
    public LitePaging<OrderChip> queryAssets(int pageNo, int pageSize, Long orderId) {
        LitePaging<OrderChip> litePaging = new LitePaging<>();
        // The DAO takes the order id first, then page number and size, and the result is converted
        // to LitePaging like the other listings.
        Paging<OrderChip> paging = orderDao.queryAssets(orderId,pageNo,pageSize);
        litePaging.setDataList(paging.getList());
        litePaging.setPageNo(paging.getPageNumber());
        litePaging.setPageSize(paging.getPageSize());
        litePaging.setTotalCount(paging.getRecordCount());
        litePaging.setTotalPage(paging.getPageCount());
        return litePaging;
    }

    @Override
    public CustomerOrder queryOrderDetail(Long orderId) {
        // Returns the DAO's order detail as is.
        return orderDao.queryOrderDetail(orderId);
    }
}
