/*
 * Reports chip activation per order with JDBC, using MySQL functions and LIMIT syntax. CHIPS is
 * the shared derived table: queryStatistics groups it by a chosen category and counts each
 * activation state. The detail path calls where first to build a clause and fill a parameter
 * source, then passes both to queryChips for a page and to countChips for the total.
 */
package com.ralvalor.cssp.ams.cardactivate.dao;

import com.ralvalor.cssp.ams.cardactivate.bean.ChipBeanCondition;
import com.ralvalor.cssp.ams.cardactivate.bean.ChipQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 芯片激活报表：订单下的芯片及其激活状态（按激活日志：2已激活，1下发激活因子，无日志为未激活）
 */
@Repository
public class ActivateReportDao extends BaseJdbcDao {

    /**
     * Only assets whose c_asset_type is the string '6' and that are linked to an order appear,
     * because the order joins are inner, and an asset in several orders gives one row per order.
     * The log subquery takes each card's highest status and latest time, and COALESCE turns a card
     * with no log into 0.
     */
    private static final String CHIPS = "SELECT asset.c_card_no AS chipCode, asset.c_asset_type AS type,"
            + " asset.n_status AS assetStatus, asset.n_time AS assetTime, asset.n_production_time AS productionTime,"
            + " o.n_id AS orderId, o.c_name AS orderName, o.n_time AS orderTime, o.n_customer_id AS customerId,"
            + " o.n_project_id AS projectId, COALESCE(lg.activateStatus, 0) AS activateStatus, lg.activateTime AS activateTime,"
            + " p.c_name AS projectName, c.c_name AS customerName"
            + " FROM t_asset_info asset"
            + " JOIN t_order_asset oa ON oa.n_asset_id = asset.n_id"
            + " JOIN t_order o ON o.n_id = oa.n_order_id"
            + " LEFT JOIN t_project p ON p.n_id = o.n_project_id"
            + " LEFT JOIN t_customer c ON c.n_id = o.n_customer_id"
            + " LEFT JOIN (SELECT c_card_no, MAX(n_activate_status) AS activateStatus, MAX(n_time) AS activateTime"
            + " FROM t_activate_log GROUP BY c_card_no) lg ON lg.c_card_no = asset.c_card_no"
            + " WHERE asset.c_asset_type = '6'";

    /** 统计图的分组列，下标为统计类型：1客户 2项目 3订单 4月 5季度 6年 */
    private static final String[] GROUPS = { null, "customerName", "projectName", "orderName",
            "MONTH(FROM_UNIXTIME(assetTime / 1000))", "QUARTER(FROM_UNIXTIME(assetTime / 1000))",
            "YEAR(FROM_UNIXTIME(assetTime / 1000))" };

    /**
     * 按统计类型分组统计芯片的激活状态
     */
    public List<Map<String, Object>> queryStatistics(Long customerId, int type, Integer year, Long projectId, Long orderId) {
        // GROUPS[type] goes into the SQL text: type 0 yields SELECT null, which puts every row
        // into one null category, and a type outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        // Each SUM adds 1 for every row where its comparison is true, so statuses 2, 2, 1 and 0 in
        // a group give activate 2, activateParam 1 and unActivate 1.
        StringBuilder sql = new StringBuilder("SELECT ").append(GROUPS[type]).append(" AS category,")
                .append(" SUM(activateStatus = 2) AS activate, SUM(activateStatus = 1) AS activateParam,")
                .append(" SUM(activateStatus = 0) AS unActivate FROM (").append(CHIPS).append(") t WHERE 1=1");
        MapSqlParameterSource params = new MapSqlParameterSource();
        if (null != customerId) {
            sql.append(" AND customerId = :customerId");
            params.addValue("customerId", customerId);
        }
        if (null != projectId) {
            sql.append(" AND projectId = :projectId");
            params.addValue("projectId", projectId);
        }
        if (null != orderId) {
            sql.append(" AND orderId = :orderId");
            params.addValue("orderId", orderId);
        }
        // The year filter applies only to month and quarter grouping; without it, the same month
        // of different years falls into one group, since MONTH returns only 1 to 12. assetTime is
        // divided by 1000 because FROM_UNIXTIME takes seconds.
        if (null != year && (type == 4 || type == 5)) {
            sql.append(" AND YEAR(FROM_UNIXTIME(assetTime / 1000)) = :year");
            params.addValue("year", year);
        }
        sql.append(" GROUP BY category ORDER BY category");
        return queryForList(sql.toString(), params);
    }

    /**
     * 芯片明细：按客户、项目、订单名称、资产时间范围和激活状态过滤，offset为起始行
     */
    public List<ChipBeanCondition> queryChips(ChipQueryBean cond, int offset, int pageSize, MapSqlParameterSource params,
            StringBuilder where) {
        // params and where must come from the same call to where, because the clause names only
        // the parameters that call adds. A negative offset becomes 0, and offset 20 with pageSize
        // 10 gives LIMIT 20,10, which returns rows 21 to 30 with the newest assets first.
        return queryForList("SELECT * FROM (" + CHIPS + ") t WHERE 1=1" + where + " ORDER BY assetTime DESC LIMIT "
                + Math.max(offset, 0) + "," + pageSize, params, BeanPropertyRowMapper.newInstance(ChipBeanCondition.class));
    }

    public long countChips(MapSqlParameterSource params, StringBuilder where) {
        // Uses the same clause and values as queryChips, so the total matches the filtered list
        // before paging.
        return queryForLong("SELECT COUNT(*) FROM (" + CHIPS + ") t WHERE 1=1" + where, params);
    }

    /**
     * 明细查询条件
     */
    public StringBuilder where(ChipQueryBean cond, MapSqlParameterSource params) {
        StringBuilder where = new StringBuilder();
        // A null condition adds nothing and leaves params unchanged.
        if (null == cond) {
            return where;
        }
        // Names must match exactly, unlike the LIKE filters in BakcardInfoJdbcDao.
        if (StringUtils.isNotBlank(cond.getCustomerName())) {
            where.append(" AND customerName = :customerName");
            params.addValue("customerName", cond.getCustomerName());
        }
        if (StringUtils.isNotBlank(cond.getProjectName())) {
            where.append(" AND projectName = :projectName");
            params.addValue("projectName", cond.getProjectName());
        }
        if (StringUtils.isNotBlank(cond.getOrderName())) {
            where.append(" AND orderName = :orderName");
            params.addValue("orderName", cond.getOrderName());
        }
        if (null != cond.getStartTime()) {
            where.append(" AND assetTime >= :startTime");
            params.addValue("startTime", cond.getStartTime());
        }
        if (null != cond.getEndTime()) {
            where.append(" AND assetTime <= :endTime");
            params.addValue("endTime", cond.getEndTime());
        }
        // An empty status list adds no clause, since IN () is not valid SQL; otherwise the enum
        // constants become their numbers, and the named-parameter template expands the list into
        // one placeholder per value.
        if (null != cond.getActivateStatus() && !cond.getActivateStatus().isEmpty()) {
            List<Integer> status = new ArrayList<Integer>();
            for (ChipBeanCondition.ENUM_CHIP_STATUS s : cond.getActivateStatus()) {
                status.add(s.value);
            }
            where.append(" AND activateStatus IN (:activateStatus)");
            params.addValue("activateStatus", status);
        }
        return where;
    }
}
