/*
 * Rebuilds per-order activation totals. It reads activation rows from IActivateCollectBusiness,
 * merges them into one OrderActivateBean per order and customer pair, and passes the whole map
 * back for the update. The read must finish before any write, since the map is handed over only
 * after every row has been merged.
 */
package com.ralvalor.cssp.oms.customer.task;

import com.ralvalor.cssp.oms.customer.bean.OrderActivateBean;
import com.ralvalor.cssp.oms.customer.bean.OrderActivateStatusBean;
import com.ralvalor.cssp.oms.customer.business.IActivateCollectBusiness;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;

public class SyncActivateOrderJob {


    private Logger logger = LoggerFactory.getLogger(SyncActivateOrderJob.class);

    @Resource
    private IActivateCollectBusiness activateCollectBusiness;

    /**
     * 按照订单同步激活信息
     */
    public void executeTask() {
        logger.info(".................按照订单统计激活信息的定时任务..............");
        syncActivateOrder();
        logger.info(".................按照订单统计激活信息的定时任务结束..............");
    }

    private void syncActivateOrder() {
        List<OrderActivateStatusBean> orderActivates = this.activateCollectBusiness.queryOrderActivate();
        Map<String, OrderActivateBean> orderActivateMap = new HashMap<>();
        // A null or empty result skips the update call entirely, so existing order statistics stay
        // as they were.
        if(CollectionUtils.isNotEmpty(orderActivates)) {
            for (OrderActivateStatusBean oas : orderActivates) {
                // Rows are grouped by "orderId#customerId". For example, rows for order 5 and
                // customer 7 with status 1 and count 10, and status 2 and count 3, merge into one
                // "5#7" bean with 10 activated and 3 not activated.
                OrderActivateBean orderActivate = orderActivateMap.get(oas.getOrderId() + "#" + oas.getCustomerId());
                // The first row for a key builds the bean from that row's order name and time;
                // later rows for the same key reuse it.
                if(null == orderActivate) {
                    orderActivate = new OrderActivateBean(oas.getOrderId(), oas.getCustomerId(), oas
                        .getOrderName(), oas.getOrderTime());
                }
                // Only status 1 counts as activated; any other value, including null, goes to the
                // unactivated count. If two rows share a key and a status, the later row's count
                // replaces the earlier one, because set does not add.
                if(Integer.valueOf(1).equals(oas.getActivateStatus())) {
                    // 已激活
                    orderActivate.setActivateCount(oas.getChipCount());
                } else {
                    // 未激活
                    orderActivate.setUnActivateCount(oas.getChipCount());
                }
                orderActivateMap.put(oas.getOrderId() + "#" + oas.getCustomerId(), orderActivate);
            }

            // 更新按订单统计的激活情况
            this.activateCollectBusiness.updateActivateOrder(orderActivateMap);

        }


    }
}
