package com.ralvalor.cssp.oms.customer.business;

import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;

import java.util.Map;

/**
 * 功能点：Tp-Oms对接功能
 */
public interface ITpOmsBusiness {

    /**
     * 获取指定条件的客户订单列表
     * @param userId 客户Id（必须）
     * @param name 客户名称（可选）
     * @param pageNo 当前页码（可选）
     * @param pageSize 每页显示条数（可选）
     * @return
     */
    CustomerOrderResultBean queryOrders(Long userId, String name, Integer pageNo, Integer pageSize);

    /**
     * 查询订单下所有芯片信息
     * @param orderId 订单ID（必须）
     * @param status 芯片状态（可选）
     * @param pageNo 页码（可选）
     * @param pageSize 每页条数（可选）
     * @return
     */
    ChipsResultBean queryOrderChips(Long orderId, Integer status, Integer pageNo, Integer pageSize);

    /**
     * 功能点：获取所有芯片信息列表(可条件)
     * @param userId 客户ID(必须)
     * @param chipQueryBean 查询条件
     * @param pageNo 当前页(可选)
     * @param pageSize 每页显示条数(可选)
     * @return
     */
    ChipsResultBean queryChips(Long userId, ChipQueryBean chipQueryBean, Integer pageNo, Integer pageSize);

    /**
     * 获取芯片激活统计信息
     * @param userId 客户ID(必须）
     * @param year 年（可选）
     * @param month 月（可选）
     * @return
     */
    Map<String, Object> queryChipsActivateStatistics(Long userId, Integer year, Integer month);

}
