/*
 * Queries orders, customers and order assets through the platform Dao bound to db::amscore, with
 * @name placeholders filled from a HashMap. Most list reads page through queryForPaging, while
 * queryOrderList pages by hand with LIMIT startIndex,size. Every optional name filter uses the
 * same escaping with ESCAPE '/', so percent and underscore typed by the user match literally.
 * queryOrderStatus is the one query that places values directly into the SQL text instead of
 * binding them.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.bean.CustomerOrder;
import com.ralvalor.cssp.oms.customer.bean.OrderBase;
import com.ralvalor.cssp.oms.customer.bean.OrderBean;
import com.ralvalor.cssp.oms.customer.bean.OrderChip;
import com.ralvalor.cssp.oms.customer.bean.OrderStatistics;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.microservice.db.nutz.Paging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class OrderDao {
    /**
     * Every query in the class runs against this single datasource handle.
     */
    private Dao amsCoreDao = Dao.use("db::amscore");

    /**
     * 根据用户查询所有订单
     * @param pageNo
     * @param pageSize
     * @param customerId
     * @return
     */
    public Paging<OrderStatistics> queryLinkOrders(int pageNo, int pageSize, Long customerId) {
        // Returns the customer's orders, newest id first, as one page of OrderStatistics.
        String sql = "SELECT n_id id, c_name name, n_time time FROM t_order WHERE n_customer_id = @customerId ORDER BY n_id DESC ";
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", customerId);
        return this.amsCoreDao.queryForPaging(OrderStatistics.class, sql, param, pageNo, pageSize);
    }

    /**
     * 根据订单id集合查询订单的激活状态
     * @param orderList
     * @return
     */
    public List<Map<String, Object>> queryOrderStatus(List<Long> orderList) {
        // Returns early because an empty list would produce IN (), which is not valid SQL.
        if (orderList.isEmpty()) {
            return new ArrayList<>();
        }
        // Joins the ids with commas; for example, [3, 7] becomes "3,7" and is written straight
        // into IN (3,7) rather than bound as a parameter.
        String orderIds = StringUtils.join(orderList.toArray(), ",");
        StringBuilder sqlBuilder = new StringBuilder("SELECT ")
                .append("n_order_id orderId, ")
                .append("ai.n_status status ")
                .append("FROM ")
                .append("t_order_asset oa, t_asset_info ai ")
                .append("WHERE ")
                .append("oa.n_asset_id = ai.n_id ")
                .append("AND ")
                .append("oa.n_order_id IN (" + orderIds + ")");
        // Each row pairs an order id with the status of one of its assets, so an order with three
        // assets yields three rows.
        return this.amsCoreDao.queryForList(sqlBuilder.toString());
    }

    /**
     * 查询所有订单信息
     * @param orderName
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Paging<CustomerOrder> queryOrders(String orderName, int pageNo, int pageSize) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("o.n_id orderId, ")
                .append("c.c_name customerName, ")
                .append("o.n_time time, ")
                .append("o.c_name orderName ")
                .append("FROM ")
                .append("t_order o,t_customer c ")
                .append("WHERE ")
                .append("o.n_customer_id = c.n_id ");
        Map<String, Object> param  = new HashMap<>();
        // A null or blank name skips the filter, so every order of every customer is listed.
        if (StringUtils.isNotBlank(orderName)) {
            sql.append("AND o.c_name LIKE @orderName ESCAPE '/' ");
            // Percent and underscore are escaped with '/' to match literally, per ESCAPE '/'. For
            // example, "50%_a" becomes the pattern "%50/%/_a%". The slash itself is doubled first.
            orderName = orderName.replaceAll("/", "//");
            orderName = orderName.replaceAll("%", "/%");
            orderName = orderName.replaceAll("_", "/_");
            param.put("orderName", "%" + orderName + "%");
        }
        sql.append("ORDER BY o.n_id DESC ");
        return this.amsCoreDao.queryForPaging(CustomerOrder.class, sql.toString(), param, pageNo, pageSize);
    }

    /**
     * 查询指定订单下的所有芯片信息
     * @param orderId
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Paging<OrderChip> queryAssets(Long orderId, int pageNo, int pageSize) {
        // The inner join keeps only order assets that have asset info. The left join keeps chips
        // with no activation log, whose activateTime is then null, but a chip with several log
        // rows appears once per row.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("ai.c_asset_identify assetIdentify, ")
                .append("ai.c_asset_type type, ")
                .append("ai.c_relation_asset_identify relationAssetIdentify, ")
                .append("ai.n_status activateStatus, ")
                .append("al.n_time activateTime ")
                .append("FROM ")
                .append("t_order_asset oa INNER JOIN t_asset_info ai ")
                .append("ON oa.n_asset_id = ai.n_id ")
                .append("LEFT JOIN t_activate_log al ")
                .append("ON ai.c_card_no = al.c_card_no ")
                .append("WHERE oa.n_order_id = @orderId ")
                .append("ORDER BY ai.n_id DESC ");
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        return this.amsCoreDao.queryForPaging(OrderChip.class, sql.toString(), param, pageNo, pageSize);
    }

    /**
     * 根据条件查询订单，
     * @return
     */
    public CustomerOrder queryOrderDetail(Long orderId) {
        // Looks up one order with its customer's name. The inner join drops an order whose
        // customer row is missing.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("o.c_name orderName, ")
                .append("o.n_time time, ")
                .append("c.c_name customerName ")
                .append("FROM ")
                .append("t_order o, t_customer c ")
                .append("WHERE ")
                .append("o.n_customer_id = c.n_id ")
                .append("AND o.n_id = @orderId ");
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        return this.amsCoreDao.queryForBean(CustomerOrder.class, sql.toString(), param);
    }

    /**
     * 查询订单数
     * @param customerId
     * @param orderName
     * @return
     */
    public Long queryOrderCount(Long customerId, String orderName) {
        // Counts the customer's orders, optionally narrowed by name. Applying the customer
        // condition in WHERE makes the left join behave like an inner match.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("COUNT(1) ")
                .append("FROM ")
                .append("t_order o LEFT JOIN t_customer c ")
                .append("ON o.n_customer_id = c.n_id ")
                .append("WHERE ")
                .append("n_customer_id = @customerId ");
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", customerId);
        if (StringUtils.isNotBlank(orderName)) {
            sql.append("AND o.c_name LIKE @orderName ESCAPE '/' ");
            // Uses the same escaping as queryOrders; for example, "a_b" becomes the pattern
            // "%a/_b%".
            orderName = orderName.replaceAll("/", "//");
            orderName = orderName.replaceAll("%", "/%");
            orderName = orderName.replaceAll("_", "/_");
            param.put("orderName", "%" + orderName + "%");
        }
        return this.amsCoreDao.queryForLong(sql.toString(), param);
    }

    /**
     * Pages by hand using MySQL-style LIMIT offset,count. For example, startIndex 20 and size 10
     * return the 21st through 30th orders in descending id order. Filtering on c.n_id drops orders
     * with no matching customer despite the left join.
     */
    public List<OrderBean> queryOrderList(Long customerId, String orderName, Integer startIndex, Integer size) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("o.n_id id, ")
                .append("o.c_name name, ")
                .append("o.n_time time ")
                .append("FROM ")
                .append("t_order o LEFT JOIN t_customer c ")
                .append("ON o.n_customer_id = c.n_id ")
                .append("WHERE ")
                .append("c.n_id = @customerId ");
        Map<String, Object> param = new HashMap<>();
        param.put("customerId", customerId);
        if (StringUtils.isNotBlank(orderName)) {
            sql.append("AND o.c_name LIKE @orderName ESCAPE '/' ");
            orderName = orderName.replaceAll("/", "//");
            orderName = orderName.replaceAll("%", "/%");
            orderName = orderName.replaceAll("_", "/_");
            param.put("orderName", "%" + orderName + "%");
        }
        // The ORDER BY must come after the optional LIKE clause and before LIMIT, which is why it
        // is appended only at this point.
        sql.append("ORDER BY o.n_id DESC LIMIT @startIndex,@size ");
        param.put("startIndex", startIndex);
        param.put("size", size);
        return this.amsCoreDao.queryForList(OrderBean.class, sql.toString(), param);
    }

    /**
     * 查询该订单下芯片数目
     * @param orderId
     * @param activateStatus
     * @return
     */
    public Long queryChipCount(Long orderId, Integer activateStatus) {
        // A null activateStatus counts every asset row of the order. Otherwise, the condition on
        // ai.n_status also excludes assets that lack asset info.
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("COUNT(1) ")
                .append("FROM ")
                .append("t_order_asset oa  ").append("LEFT JOIN t_asset_info ai ")
                .append("ON oa.n_asset_id = ai.n_id ")
                .append("WHERE oa.n_order_id = @orderId ");
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        if (activateStatus != null) {
            sql.append("AND ai.n_status = @activateStatus ");
            param.put("activateStatus", activateStatus);
        }
        return this.amsCoreDao.queryForLong(sql.toString(), param);
    }

    /**
     * 根据orderId查询订单
     * @param orderId
     * @return
     */
    public OrderBase queryOrder(Long orderId) {
        // Reads a single order by id, with its id, name and time mapped onto OrderBase.
        String sql = "SELECT n_id id, c_name name, n_time time FROM t_order WHERE n_id = @orderId ";
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        return this.amsCoreDao.queryForBean(OrderBase.class, sql, param);
    }
}
