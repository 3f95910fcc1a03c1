/*
 * Keeps the monthly chip activation statistics in step with the activation log. isUpdate compares
 * the newest timestamps of the two stores. updateActivateMonthInfo rebuilds per-customer, per-year
 * month counts from every log row and hands them to the month DAO. queryUpdateInfos finds the
 * customers whose log is ahead of their statistics. Order-level activation status is read through
 * the log DAO and written through the order activation DAO unchanged.
 */
package com.ralvalor.cssp.oms.customer.business.impl;

import com.ralvalor.cssp.oms.customer.bean.OrderActivateBean;
import com.ralvalor.cssp.oms.customer.bean.OrderActivateStatusBean;
import com.ralvalor.cssp.oms.customer.business.IActivateCollectBusiness;
import com.ralvalor.cssp.oms.customer.dao.ActivateLogDao;
import com.ralvalor.cssp.oms.customer.dao.MonthActivateDao;
import com.ralvalor.cssp.oms.customer.dao.OrderActivateDao;
import com.ralvalor.cssp.oms.customer.entity.ActivateMonth;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ActivateCollectBusinessImpl implements IActivateCollectBusiness {

    @Resource
    private ActivateLogDao activateLogDao;

    @Resource
    private MonthActivateDao monThActivateDao;

    @Resource
    private OrderActivateDao orderActivateDao;

    @Override
    public Map<Long, Long> queryUpdateInfos() {
        //查询激活日志表中各个账号最新的激活时间
        List<Map<String, Object>> resourceList = activateLogDao.queryCustomerIdAndTime();
        //查询历史统计表中的客户最新激活时间
        List<Map<String, Object>> collectList = monThActivateDao.queryCustomerIdAndMaxTime();
        //存储需要更新的客户及其历史统计中的最新时间
        Map<Long, Long> updateMap = new HashMap<>();
        // Nested scan over both lists. A customer that is newer in the log maps to its statistics
        // time, and one missing from the statistics maps to 0. One whose log time is equal or
        // older is left out. E.g. log 500 vs statistics 300 gives (id, 300), while 300 vs 300
        // gives nothing.
        for (Map<String, Object> resourceMap : resourceList) {
            //标记flag 若查询结果出不存在则为新添加该客户
            boolean flag = false;
            for (Map<String, Object> map : collectList) {
                if (resourceMap.get("customerId").equals(map.get("customerId"))) {
                    flag = true;
                    //最新的芯片激活时间>历史统计表中的最新时间
                    if ((Long) resourceMap.get("maxTime") > (Long) map.get("maxTime")) {
                        updateMap.put((Long) resourceMap.get("customerId"), (Long) map.get("maxTime"));
                    }
                }
            }
            if (!flag) {
                updateMap.put((Long) resourceMap.get("customerId"), 0L);
            }
        }
        return updateMap;
    }

    @Override
    public void updateActivateMonthInfo() {
        //查询所有激活芯片信息
        List<Map<String, Object>> activateLogList = activateLogDao.queryActivateLogs();
        //清理出客户ID、年月、个数信息
        Map<String, ActivateMonth> resMap = new HashMap<>();
        //本次统计时间
        long currentTime = System.currentTimeMillis();
        for (Map<String, Object> map : activateLogList) {
            Long customerId = (Long) map.get("customerId");
            Long activateTime = (Long) map.get("activateTime");
            // The year is read from characters 0 to 3 and the month from 5 to 6, so the date
            // string must begin with a four-digit year, one separator and a two-digit month.
            String dataStr = DateTimeUtil.longToDateStr(activateTime);
            Integer year = Integer.parseInt(dataStr.substring(0, 4));
            String month = dataStr.substring(5, 7);
            //如果已统计该客户该年份的信息
            String key = customerId + "+" + year;
            if (resMap.containsKey(key)) {
                ActivateMonth activateMonth = resMap.get(key);
                activateMonth.countPlus(month);
            } else {
                //客户的某年的激活统计均不存在
                ActivateMonth activateMonth = new ActivateMonth();
                activateMonth.setCustomerId(customerId);
                activateMonth.setYear(year);
                activateMonth.countPlus(month);
                // All objects built in one run share this run's start time.
                activateMonth.setTime(currentTime);
                resMap.put(customerId + "+" + year , activateMonth);
            }
        }
        //判断对象是否为空，为空的话则无需更新
        if (!resMap.isEmpty()) {
            monThActivateDao.updateMonthActivate(resMap);
        }

    }

    @Override
    public List<OrderActivateStatusBean> queryOrderActivate() {
        return  activateLogDao.queryOrderActivate();
    }

    @Override
    public void updateActivateOrder(Map<String, OrderActivateBean> orderActivateMap) {
        orderActivateDao.updateOrderActivate(orderActivateMap);
    }

    @Override
    public boolean isUpdate() {
        // Missing times count as 0, and with no data in either store the answer is false.
        // Otherwise a refresh is due whenever the log time is at least the statistics time: log
        // 200 vs month 100 or 200 vs 200 gives true, and log 200 vs month 300 gives false.
        Long monthTime = monThActivateDao.queryTime();
        Long logTime = activateLogDao.queryTime();
        if (null == logTime) {
            logTime = 0L;
        }
        if (null == monthTime) {
            monthTime = 0L;
        }
        if (logTime == 0 && monthTime == 0) {
            return false;
        }
        return monthTime > logTime ? false : true;
    }

}
