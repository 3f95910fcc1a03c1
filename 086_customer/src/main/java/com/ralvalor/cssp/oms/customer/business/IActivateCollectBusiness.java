/*
 * Declares the chip activation collection work: comparing each customer's newest activation log
 * time with the monthly statistics, rebuilding the monthly counts, reading and writing per-order
 * activation status, and deciding whether a refresh is due.
 */
package com.ralvalor.cssp.oms.customer.business;

import com.ralvalor.cssp.oms.customer.bean.OrderActivateBean;
import com.ralvalor.cssp.oms.customer.bean.OrderActivateStatusBean;

import java.util.List;
import java.util.Map;

public interface IActivateCollectBusiness {

    /**
     * 查询各个账号最新激活日志时间 和历史激活月份统计的最新激活时间
     * @return 需要更新的customerId以及其历史统计中的最新时间，历史统计中不存在的客户为0
     */
    Map<Long, Long> queryUpdateInfos();

    /**
     * 更新激活芯片月统计
     */
    void updateActivateMonthInfo();

    /**
     * 查询订单的芯片激活情况
     */
    List<OrderActivateStatusBean> queryOrderActivate();

    /**
     * 更新订单的芯片激活信息
     * @param orderActivateMap
     */
    void updateActivateOrder(Map<String, OrderActivateBean> orderActivateMap);

    /**
     * 是否更新激活统计表
     * @return
     */
    boolean isUpdate();
}
