/*
 * Serves a customer's order and chip views, plus activation statistics, by combining OrderDao,
 * AssetDao and the activation DAOs. queryOrders reads one page of orders and then runs a single
 * status query for all their ids. It tallies activated and other chips per order and writes the
 * totals and the ratio back onto each OrderBean. The chip queries fetch a total first and run the
 * page query only when that total is nonzero, attaching an OrderBase to each chip. The statistics
 * method picks its data source and result shape from the type argument.
 */
package com.ralvalor.cssp.oms.customer.business.impl;

import com.ralvalor.cssp.oms.core.util.PercentUtil;
import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.cssp.oms.customer.bean.ChipsResultBean;
import com.ralvalor.cssp.oms.customer.bean.CustomerOrderResultBean;
import com.ralvalor.cssp.oms.customer.bean.OrderBase;
import com.ralvalor.cssp.oms.customer.bean.OrderBean;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.cssp.oms.customer.business.ITpOmsBusiness;
import com.ralvalor.cssp.oms.customer.dao.AssetDao;
import com.ralvalor.cssp.oms.customer.dao.MonthActivateDao;
import com.ralvalor.cssp.oms.customer.dao.OrderActivateDao;
import com.ralvalor.cssp.oms.customer.dao.OrderDao;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class TpOmsBusinessImpl implements ITpOmsBusiness {

    @Resource
    private OrderDao orderDao;

    @Resource
    private AssetDao assetDao;

    @Resource
    private OrderActivateDao orderActivateDao;

    /**
     * Supplies the monthly row used by statistics types 1 and 2 and the per-year rows used by type
     * 3.
     */
    @Resource
    private MonthActivateDao monThActivateDao;

    /**
     * 定制化用户查询自身订单列表
     *
     * @param customerId 客户id
     * @param orderName  订单名称
     * @param startIndex 起始条数
     * @param size       页面大小
     * @return
     */
    @Override
    public CustomerOrderResultBean queryOrders(Long customerId, String orderName, Integer startIndex, Integer size) {
        CustomerOrderResultBean resultBean = new CustomerOrderResultBean();
        //查询符合条件的总记录数
        Long totalCount = orderDao.queryOrderCount(customerId, orderName);
        resultBean.setTotalCount(totalCount);
        // With no matching orders the result carries only the zero count, and the list and status
        // queries are skipped.
        if(totalCount == 0l){
            return resultBean;
        }
        //查询符合条件的订单列表
        List<OrderBean> resultList = orderDao.queryOrderList(customerId, orderName, startIndex, size);
        // A page past the end, such as startIndex 40 with 35 matches, returns the real total but
        // no list.
        if(resultList.size() == 0){
            return resultBean;
        }
        List<Long> orderIds = new ArrayList<>();
        //将查询结果的orderId等元素放入临时集合
        Map<Long, Integer> activateMap = new HashMap<>();
        Map<Long, Integer> unActivateMap = new HashMap<>();
        for(OrderBean order : resultList){
            orderIds.add(order.getId());
            activateMap.put(order.getId(), 0);
            unActivateMap.put(order.getId(), 0);
        }
        //查询每个订单下面Key的不同状态的数量
        List<Map<String, Object>> orderList = orderDao.queryOrderStatus(orderIds);
        // Each returned row adds one to exactly one tally: the activate status goes to
        // activateMap, and every other status value goes to unActivateMap.
        for(Map<String, Object> map : orderList){
            Long orderId = (Long) map.get("orderId");
            Integer status = (Integer)map.get("status");
            if(status.equals(ChipBean.ENUM_CHIP_STATUS.activate.value)){
                activateMap.put(orderId, activateMap.get(orderId)+1);
            }else{
                unActivateMap.put(orderId, unActivateMap.get(orderId)+1);
            }
        }
        // Example: order 7 with three rows, two activate and one other, gets chipTotalCount 3 and
        // a ratio that PercentUtil computes from 2 activated out of 3.
        for(OrderBean order : resultList){
            order.setChipTotalCount(activateMap.get(order.getId())+unActivateMap.get(order.getId()));
            order.setActivateRatio(PercentUtil.getPercent(2, activateMap.get(order.getId()),
                    activateMap.get(order.getId())+unActivateMap.get(order.getId())));
        }
        resultBean.setOrderList(resultList);
        return resultBean;
    }

    /**
     * 订单下芯片信息查询
     *
     * @param orderId        订单id
     * @param activateStatus 激活状态
     * @param startIndex     起始条数
     * @param size           页面大小
     * @return
     */
    @Override
    public ChipsResultBean queryOrderChips(Long orderId, Integer activateStatus, Integer startIndex, Integer size) {
        ChipsResultBean resultBean = new ChipsResultBean();
        //查询芯片总数
        Long totalCount = orderDao.queryChipCount(orderId, activateStatus);
        // A zero count skips the order lookup and the chip query, so only totalCount is set.
        if(totalCount != 0){
            //查询订单基本信息（填充芯片接口返回中的订单信息）
            OrderBase order = orderDao.queryOrder(orderId);
            //查询芯片列表
            List<ChipBean> chipList = assetDao.queryOrderChips(orderId, activateStatus, startIndex, size);
            for(ChipBean chipBean : chipList){
                // Inactive chips are reported with activateTime 0, whatever the activation-log
                // join returned for them.
                if(chipBean.getActivateStatus() == ChipBean.ENUM_CHIP_STATUS.unActivate.value){
                    chipBean.setActivateTime(0l);
                }
                chipBean.setOrder(order);
            }
            resultBean.setChipList(chipList);
        }
        resultBean.setTotalCount(totalCount);
        return resultBean;
    }


    /**
     * 定制化用户订单下的芯片查询
     *
     * @param customerId
     * @param queryBean
     *      orderName   订单名称
     *      activateTime 激活时间
     *      chipCode 芯片编号
     *      account 用户编号
     * @param startIndex
     * @param size
     * @return
     */
    @Override
    public ChipsResultBean queryChips(Long customerId, ChipQueryBean queryBean, Integer startIndex, Integer size) {
        ChipsResultBean resultBean = new ChipsResultBean();
        Long totalCount = assetDao.queryChipsCount(customerId, queryBean);
        resultBean.setTotalCount(totalCount);
        // Each chip gets its own OrderBase, built from the orderId, orderName and orderTime
        // columns that AssetDao.queryChips selects with the chip, so no separate order query is
        // made.
        if(totalCount != 0){
            List<ChipBean> list = assetDao.queryChips(customerId, queryBean, startIndex, size);
            for(ChipBean chipBean : list){
                OrderBase order = new OrderBase();
                order.setId(chipBean.getOrderId());
                order.setName(chipBean.getOrderName());
                order.setTime(chipBean.getOrderTime());
                chipBean.setOrder(order);
            }
            resultBean.setChipList(list);
        }
        return resultBean;
    }


    /**
     * type chooses the result. 1 returns the month row for the year. 2 folds that row into
     * quarters. 3 returns per-year values. Any other value returns per-order statistics within the
     * year.
     */
    @Override
    public Map<String, Object> queryChipsActivateStatistics(Long customerId, Integer type, Integer year) {
        if(type == 1){
            Map<String, Object> monthMap = monThActivateDao.queryMonthChipsActivate(customerId, year);
            // A missing row for this customer and year yields an empty map rather than null.
            if(monthMap == null){
                return new HashMap<>();
            }
            return monthMap;
        } else if(type == 2){
            Map<String, Object> monthMap = monThActivateDao.queryMonthChipsActivate(customerId, year);
            if(monthMap == null){
                return new HashMap<>();
            }
            //按照季度转换数据返回
            Map<String, Object> quarterMap = new HashMap<>();
            // Each quarter sums three month columns; for example, jan 3, feb 0 and mar 5 give
            // firstQuarter 8. The December column is read under the key dece.
            quarterMap.put("firstQuarter", (int)monthMap.get("jan")+(int)monthMap.get("feb")+(int)monthMap.get("mar"));
            quarterMap.put("twoQuarter", (int)monthMap.get("apr")+(int)monthMap.get("may")+(int)monthMap.get("jun"));
            quarterMap.put("threeQuarter", (int)monthMap.get("jul")+(int)monthMap.get("aug")+(int)monthMap.get("sep"));
            quarterMap.put("fourQuarter", (int)monthMap.get("oct")+(int)monthMap.get("nov")+(int)monthMap.get("dece"));
            return quarterMap;
        } else if(type == 3){
            List<Map<String, Object>> list = monThActivateDao.queryYearChipsActivate(customerId);
            Map<String, Object> yearMap = new HashMap<>();
            // Each row contributes one entry: its first value, turned into a string, is the key,
            // and its second value is the entry.
            for(Map<String, Object> map : list){
                Collection<Object> values = map.values();
                Object[] array = values.toArray();
                yearMap.put(array[0]+"", array[1]);
            }
            return yearMap;
        } else{
            //订单使用年的统计信息
            Long startTime = DateTimeUtil.dateTimeStrToLong(year+"-1-1 00:00:00");
            Long endTime = DateTimeUtil.dateTimeStrToLong(year+"-12-31 23:59:59");
            List<OrderStatistics> list = orderActivateDao.queryOrderActivate(customerId, startTime, endTime);
            Map<String, Object> map = new HashMap<>();
            for(OrderStatistics orderStatistics : list){
                map.put(orderStatistics.getId()+"", orderStatistics);
            }
            return map;
        }
    }



    /**
     * Parses a fixed date-time string with DateTimeUtil and prints the resulting long.
     */
    public static void main(String[] args) {
        long dateTimeStrToLong = DateTimeUtil.dateTimeStrToLong("2016-1-1 00:00:00");
        System.out.println(dateTimeStrToLong);
    }
}
