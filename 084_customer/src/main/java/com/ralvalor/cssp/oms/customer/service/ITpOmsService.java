package com.ralvalor.cssp.oms.customer.service;

import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.Map;

@RemoteService(serviceCode = "oms")
public interface ITpOmsService {

    /**
     * 订单查询
     * @param oUid 用户id
     * @param keyword 关键字
     * @param orderStatus  订单状态
     * @param pageSize 分页参数
     * @return 订单查询结果
     */
    CustomerOrderResultBean queryOrders(Long oUid, String keyword, Integer orderStatus, Integer pageSize);

    /**
     * 订单详情
     * @param orderGid 订单Gid
     * @param orderStatus 订单状态
     * @return 芯片查询结果
     */
    ChipsResultBean queryOrderDetail(Long orderGid, Integer orderStatus, Integer chipsType, Integer chipActivateStatus);

    /**
     * 资产查询
     * @param orderGid 订单Gid
     * @return 芯片查询结果
     */
    ChipsResultBean queryChips(Long orderGid, ChipQueryBean condition, Integer pageSize, Integer pageNo);

    /**
     * 芯片激活状态查询
     * @param orderId 订单ID
     * @return 芯片激活统计信息
     */
    Map<String,Object> queryChipsActivateStatistics(Long orderId, Integer rowCount, Integer startNum);

}
