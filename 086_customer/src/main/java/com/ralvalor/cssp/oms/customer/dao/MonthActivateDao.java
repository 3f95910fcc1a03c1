/*
 * Reads and rewrites t_month_activate, which holds twelve monthly activation counts per customer
 * and year plus an n_time value. The queries return one customer's months for one year, one summed
 * total per stored year of a customer, the latest n_time per customer, or the latest n_time
 * overall. updateMonthActivate replaces the whole table by truncating it and then batch-inserting
 * one row per map value. The n_time reads therefore only ever see values written by the most
 * recent rewrite.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.entity.ActivateMonth;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class MonthActivateDao extends BaseJdbcDao {
    /**
     * Returns the first matching row as a map keyed by the column aliases jan through nov, and
     * dece for December. The query has no ORDER BY, so if several rows share the year and
     * customer, which one comes first is up to the database.
     */
    public Map<String, Object> queryMonthChipsActivate(Long customerId, Integer year) {
        StringBuilder sql = new StringBuilder("SELECT n_jan jan, n_feb feb, n_mar mar, n_apr apr, ")
                .append("n_may may, n_jun jun, n_jul jul, n_aug aug, n_sep sep, n_oct oct, ")
                .append("n_nov nov, n_dec dece FROM t_month_activate  ")
                .append("where n_year = :year AND n_customer_id = :customerId ");
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("year", year);
        param.addValue("customerId", customerId);
        List<Map<String, Object>> list = this.queryForList(sql.toString(), param);
        // When no row matches, the result is null rather than an empty map, so callers must check
        // for null before reading months.
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Adds the twelve month columns in SQL to give one sum per stored year row. There is no GROUP
     * BY, so two rows for the same year come back as two entries. In standard SQL, a NULL in any
     * month makes that row's sum NULL.
     */
    public List<Map<String, Object>> queryYearChipsActivate(Long customerId) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append("n_year year, ")
                .append("n_jan+n_feb+n_mar+n_apr+n_may+n_jun+n_jul+n_aug+n_sep+n_oct+n_nov+n_dec sum ")
                .append("FROM ")
                .append("t_month_activate ")
                .append("WHERE n_customer_id = :customerId ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("customerId", customerId);
        return  this.queryForList(sql.toString(), params);
    }

    /**
     * Groups by customer, so each customer appears once with the largest n_time among its rows. An
     * empty table yields an empty list.
     */
    public List<Map<String, Object>> queryCustomerIdAndMaxTime() {
        String sql = "SELECT n_customer_id customerId, MAX(n_time) maxTime FROM t_month_activate GROUP BY n_customer_id ";
        return this.queryForList(sql, new MapSqlParameterSource());
    }

    public void updateMonthActivate(Map<String, ActivateMonth> resMap) {
        /**先删除数据，再插入数据*/
        String delSql = "TRUNCATE TABLE t_month_activate";
        // The truncate runs before the batch, so afterwards the table holds exactly the rows built
        // from resMap. Customers missing from resMap lose all their rows.
        this.executeSql(delSql, null);

        StringBuilder sqlBuilder = new StringBuilder("INSERT INTO t_month_activate  ")
                .append("(n_customer_id,n_year,n_jan, n_feb, n_mar, n_apr, n_may, ")
                .append("n_jun, n_jul, n_aug, n_sep, n_oct, n_nov, n_dec, n_time ) ")
                .append("VALUES ")
                .append("(:customerId, :year, :jan, :feb, :mar, :apr, :may, ")
                .append(":jun, :jul, :aug, :sep, :oct, :nov, :dec, :time) ")
                .append("");
        // The array is sized to the map, and the counter i fills it in key-iteration order. Keys
        // are used only to fetch values. An empty map gives an empty batch after the truncate.
        MapSqlParameterSource[] params = new MapSqlParameterSource[resMap.size()];
        int i = 0;
        for (String key : resMap.keySet()) {
            MapSqlParameterSource param = new MapSqlParameterSource();
            ActivateMonth activateMonth = resMap.get(key);
            param.addValue("customerId", activateMonth.getCustomerId());
            param.addValue("year", activateMonth.getYear() );
            param.addValue("jan", activateMonth.getJan());
            param.addValue("feb", activateMonth.getFeb());
            param.addValue("mar", activateMonth.getMar());
            param.addValue("apr",activateMonth.getApr());
            param.addValue("may", activateMonth.getMay());
            param.addValue("jun", activateMonth.getJun());
            param.addValue("jul", activateMonth.getJul());
            param.addValue("aug", activateMonth.getAug());
            param.addValue("sep", activateMonth.getSep());
            param.addValue("oct", activateMonth.getOct());
            param.addValue("nov", activateMonth.getNov());
            param.addValue("dec", activateMonth.getDec());
            param.addValue("time", activateMonth.getTime());
            params[i] = param;
            i ++;
        }
        this.addOrUpdate(sqlBuilder.toString(), params);
    }

    /**
     * Returns the largest n_time across all rows, or 0 when there is none. MAX on an empty table
     * yields one row holding null, which the null check below catches.
     */
    public Long queryTime() {
        String sql = "SELECT MAX(n_time) maxTime FROM t_month_activate ";
        List<Map<String, Object>> list = this.queryForList(sql, new MapSqlParameterSource());
        if (list.isEmpty() || list.get(0).get("maxTime") == null) {
            return 0L;
        }
        // The cast expects the driver to return the MAX value as a Long.
        return (Long) list.get(0).get("maxTime");
    }
}
