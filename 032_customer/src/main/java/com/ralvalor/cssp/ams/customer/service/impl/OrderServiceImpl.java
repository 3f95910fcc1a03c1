package com.ralvalor.cssp.ams.customer.service.impl;

import com.ralvalor.cssp.ams.customer.business.IOrderBusiness;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.service.IOrderService;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * @category 订单 service
 */
@Component
public class OrderServiceImpl implements IOrderService {
    /**
     * Every method delegates to this business object; this class adds only result conversion.
     */
    @Resource
    private IOrderBusiness orderBusiness;

    /**
     * 订单管理——查询订单列表
     *
     * @param order
     * @param pageNo
     * @param pageSize
     * @param orderColName
     * @param orderDir
     * @return
     */
    @Override
    public LitePaging<Order> queryOrders(Order order, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        // Converts the business-layer page into the LitePaging returned to callers.
        return PagingConverter.convert(orderBusiness.queryOrders(order, pageNo, pageSize, orderColName, orderDir));
    }

    /**
     * 资产信息查询
     *
     * @param condition  客户 ，项目名称 ，产品类型 ，筛选时间（起始，结束）
     * @param pageNo     页面
     * @param pageSize   页面大小
     * @param orderColName 排序字段名
     * @param orderDir   排序值
     * @return LitePaging<Order>
     */
    @Override
    public LitePaging<Order> queryAssetDetails(Order condition, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        return PagingConverter.convert(orderBusiness.queryAssetDetails(condition, pageNo, pageSize, orderColName, orderDir));
    }

    /**
     * 背卡列表
     *
     * @param condition condition
     * @param pageNo page no
     * @param pageSize page size
     * @param orderColName order col name
     * @param orderDir order dir
     * @return LitePaging<Order>
     */
    @Override
    public LitePaging<Order> queryBakcardDetails(Order condition, Integer pageNo, Integer pageSize, String orderColName, String orderDir) {
        return PagingConverter.convert(orderBusiness.queryBakcardDetails(condition, pageNo, pageSize, orderColName, orderDir));
    }

    /**
     * 更新工单中的激活类型
     *
     * @param order
     * @return
     */
    @Override
    public boolean updateOrderType(Order order) {
        // True only when the business layer reports a count above 0. A count of 0 or less gives
        // false.
        int result = orderBusiness.updateActiveType(order);
        if (result > 0) {
            return true;
        }
        return false;
    }

    /**
     * 更新工单中的license个数
     *
     * @param order
     * @return
     */
    @Override
    public boolean updateOrderLicense(Order order) {
        // Same rule as updateOrderType: only a positive count from the business layer yields
        // true.
        int result = orderBusiness.updateActiveLicense(order);
        if (result > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据订单名称查询订单
     *
     * @param orderName
     * @return 订单，不存在时为null
     */
    @Override
    public Order getOrderInfoByName(String orderName) {
        return orderBusiness.getOrderInfoByName(orderName);
    }

    /**
     * 保存订单的激活类型和license个数
     *
     * @param order 订单（id或名称、激活类型、license个数）
     */
    @Override
    public void saveOrderActiveInfo(Order order) {
        if (null == order || (null == order.getId() && StringUtils.isBlank(order.getName()))) {
            throw new IllegalArgumentException("订单不能为空");
        }
        if (null == order.getActiveType()) {
            throw new IllegalArgumentException("订单激活类型不能为空");
        }
        if (null == order.getId()) {
            Order stored = orderBusiness.getOrderInfoByName(order.getName());
            if (null == stored) {
                throw new IllegalArgumentException("订单不存在");
            }
            order.setId(stored.getId());
        }
        if (!updateOrderType(order)) {
            throw new IllegalArgumentException("订单不存在");
        }
        if (null != order.getActiveLicense()) {
            updateOrderLicense(order);
        }
    }
}
