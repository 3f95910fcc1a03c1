/*
 * Stores and reads per-order activation statistics in t_order_activate. queryOrderActivate selects
 * one customer's orders whose order time falls within an inclusive range and maps them onto
 * OrderStatistics through the column aliases. updateOrderActivate replaces the whole table by
 * truncating it and then batch-inserting one row per map value.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.bean.OrderActivateBean;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class OrderActivateDao extends BaseJdbcDao {
    /**
     * Both bounds are inclusive. For example, startTime 100 and endTime 200 match order times 100,
     * 150 and 200, but not 201.
     */
    public List<OrderStatistics> queryOrderActivate(Long customerId, Long startTime, Long endTime){
        StringBuilder sqlBuilder = new StringBuilder("SELECT ")
        .append("n_order_id id, ")
        .append("c_order_name name, ")
        .append("n_activate activateCount, ")
        .append("n_not_activate unActivateCount ")
        .append("FROM ")
        .append("t_order_activate ")
        .append("WHERE ")
        .append("n_customer_id = :customerId ")
        .append("AND n_order_time <= :endTime AND n_order_time >= :startTime ");
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("customerId", customerId);
        param.addValue("startTime", startTime);
        param.addValue("endTime",endTime);
        // BeanPropertyRowMapper matches each alias (id, name, activateCount, unActivateCount) to a
        // property of the same name, so renaming an alias breaks that mapping.
        return this.queryForList(sqlBuilder.toString(), param, BeanPropertyRowMapper.newInstance(OrderStatistics.class));
    }

    public void updateOrderActivate(Map<String, OrderActivateBean> orderActivateMap) {
        /**先删除数据，再插入数据*/
        String delSql = "TRUNCATE TABLE t_order_activate";
        // Truncation clears the rows of every customer, not only those present in the map.
        this.executeSql(delSql, null);
        String sql = "insert into t_order_activate(n_customer_id, n_order_id, c_order_name, n_order_time, n_activate, n_not_activate, n_time) values"
                + "(:customerId, :orderId, :orderName, :orderTime, :activate, :unActivate, :time)";
        // Values are copied into a list so the indexed loop below can fill params in the same
        // order. The map keys play no part in the inserted rows.
        List<OrderActivateBean> lists = new ArrayList<>();
        Set<String> keys = orderActivateMap.keySet();
        for (String key : keys) {
            lists.add(orderActivateMap.get(key));
        }
        SqlParameterSource[] params = new SqlParameterSource[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            OrderActivateBean oa = lists.get(i);
            MapSqlParameterSource param = new MapSqlParameterSource();
            param.addValue("customerId", oa.getCustomerId());
            param.addValue("orderId", oa.getOrderId());
            param.addValue("orderName", oa.getOrderName());
            param.addValue("orderTime", oa.getOrderTime());
            param.addValue("activate", oa.getActivateCount());
            param.addValue("unActivate", oa.getUnActivateCount());
            // The bean's statisticsTime is what gets stored in n_time.
            param.addValue("time", oa.getStatisticsTime());
            params[i] = param;
        }
        this.addOrUpdate(sql, params);
    }
}
