/*
 * Reads the activation log and the order-asset tables of the amscore database through the
 * nutz-based Dao. Results come back as raw column maps, typed beans or a single long.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.bean.OrderActivateStatusBean;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class ActivateLogDao {
    private Dao amsCoreDao = Dao.use("db::amscore");




    /**
     * 查询激活日志中各客户的最近激活时间
     * @return
     */
    public List<Map<String, Object>> queryCustomerIdAndTime(){
        String sql = "SELECT n_customer_id customerId, MAX(n_time) maxTime FROM t_activate_log GROUP BY n_customer_id ";
        return amsCoreDao.queryForList(sql);
    }

    /**
     * Returns one customer's log rows strictly after the given time, so passing a previously read
     * maximum time yields only newer activations.
     */
    public List<Map<String, Object>> queryUpdateInfos(Long customerId,Long time){
        StringBuilder sqlBuilder=new StringBuilder("SELECT n_customer_id customerId, n_time time ")
            .append("FROM t_activate_log WHERE n_customer_id = @customerId AND n_time > @time ");
        Map<String, Object> param= new HashMap<>();
        param.put("customerId",customerId);
        param.put("time",time);
        return amsCoreDao.queryForList(sqlBuilder.toString(), param);
    }


    public List<Map<String, Object>> queryActivateLogs(){
        String sql = "SELECT n_customer_id customerId, n_time activateTime FROM t_activate_log ";
        return amsCoreDao.queryForList(sql);
    }

    public List<OrderActivateStatusBean> queryOrderActivate(){
        StringBuilder sql = new StringBuilder();
        // Grouping by order and chip status gives an order one row per status. The left joins keep
        // an order without assets as a single row with chipCount 0 and a null activateStatus,
        // because COUNT skips nulls.
        sql.append("SELECT o.n_id AS orderId, o.n_customer_id AS customerId, o.c_name AS orderName, ")
            .append(" o.n_time AS orderTime, COUNT(ai.n_status) AS chipCount, ai.n_status AS activateStatus ")
            .append(" FROM t_order o ")
            .append(" LEFT JOIN t_order_asset oa on o.n_id = oa.n_order_id ")
            .append(" LEFT JOIN t_asset_info ai on oa.n_asset_id = ai.n_id ")
            .append(" GROUP BY o.n_id,ai.n_status ");
        return amsCoreDao.queryForList(OrderActivateStatusBean.class, sql.toString());
    }

    public Long queryTime(){
        // Latest activation time across all customers in the log.
        String sql = "SELECT MAX(n_time) FROM t_activate_log ";
        return amsCoreDao.queryForLong(sql, new HashMap<>());
    }

}
