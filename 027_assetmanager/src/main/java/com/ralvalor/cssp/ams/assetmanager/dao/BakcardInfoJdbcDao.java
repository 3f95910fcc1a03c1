/*
 * Pages and looks up backup cards in t_bakcard_info, mapping each row into a BakcardCondition by
 * its column aliases. Both page queries share the select and joins, differ only in whether
 * n_customer_id is set, and run through query, which adds optional filters with like and range and
 * then a checked or default ORDER BY. The single-card lookups go through one, which returns the
 * first mapped row or null.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 备份恢复卡查询
 */
@Repository
public class BakcardInfoJdbcDao extends BaseJdbcDao {

    /**
     * Aliases must match BakcardCondition property names, because BeanPropertyRowMapper fills the
     * bean by them; a renamed alias leaves that property unset.
     */
    private static final String COLUMNS = "SELECT bakcard.n_id AS id, bakcard.c_bakcard_sn AS bakcardSN,"
            + " bakcard.n_asset_type AS assetType, bakcard.n_production_time AS productTime, bakcard.n_time AS time,"
            + " bakcard.c_verify_code AS verifyCode, bakcard.c_recover_code AS recoverCode, bakcard.n_status AS status,"
            + " bakcard.c_public_key AS publicKey, bakcard.c_private_key AS privateKey,"
            + " bakcard.n_bkey_pari_alg AS bkeyPariAlg, bakcard.n_enc_bkey_alg AS encBkeyAlg";

    /**
     * Every join is LEFT, so a card with no order link, project or customer still appears with
     * null names, and a card linked to several orders through t_order_bakcard yields one row per
     * order.
     */
    private static final String CUSTOMER_COLUMNS = ", o.c_name AS orderName, p.c_name AS projectName, c.c_name AS customerName"
            + " FROM t_bakcard_info bakcard"
            + " LEFT JOIN t_order_bakcard ob ON ob.n_bakupcard_id = bakcard.n_id"
            + " LEFT JOIN t_order o ON o.n_id = ob.n_order_id"
            + " LEFT JOIN t_project p ON p.n_id = o.n_project_id"
            + " LEFT JOIN t_customer c ON c.n_id = bakcard.n_customer_id";

    /** 已绑定客户的备份卡 */
    public Pagination<BakcardCondition> queryAllBakcards(BakcardCondition condition, int page, int length,
            String orderColName, String orderDir) {
        return query(COLUMNS + CUSTOMER_COLUMNS + " WHERE bakcard.n_customer_id IS NOT NULL", condition, page, length,
                orderColName, orderDir);
    }

    /** 入库未绑定客户的备份卡 */
    public Pagination<BakcardCondition> queryDataBakcards(BakcardCondition condition, int page, int length,
            String orderColName, String orderDir) {
        // The joins are kept for unbound cards too; their customer name is null, so a customerName
        // filter here returns no rows, because LIKE on NULL matches nothing.
        return query(COLUMNS + CUSTOMER_COLUMNS + " WHERE bakcard.n_customer_id IS NULL", condition, page, length,
                orderColName, orderDir);
    }

    private Pagination<BakcardCondition> query(String base, BakcardCondition condition, int page, int length,
            String orderColName, String orderDir) {
        StringBuffer sql = new StringBuffer(base);
        MapSqlParameterSource param = new MapSqlParameterSource();
        if (condition != null) {
            // Each filter appends " AND ..." after the base WHERE, and all parameter names differ
            // because they share one MapSqlParameterSource.
            like(sql, param, "bakcard.c_bakcard_sn", "bakcardSN", condition.getBakcardSN());
            like(sql, param, "c.c_name", "customerName", condition.getCustomerName());
            like(sql, param, "p.c_name", "projectName", condition.getProjectName());
            like(sql, param, "o.c_name", "orderName", condition.getOrderName());
            if (condition.getStatus() != null) {
                sql.append(" AND bakcard.n_status = :status");
                param.addValue("status", condition.getStatus());
            }
            // Start and end use separate names on the same column, so both bounds can apply at
            // once, inclusive on each side.
            range(sql, param, "bakcard.n_production_time", "productStart", condition.getProductStartTime(), ">=");
            range(sql, param, "bakcard.n_production_time", "productEnd", condition.getProductEndTime(), "<=");
            range(sql, param, "bakcard.n_time", "start", condition.getStartTime(), ">=");
            range(sql, param, "bakcard.n_time", "end", condition.getEndTime(), "<=");
        }
        // Column and direction go into the SQL text, so they are used only when the column is
        // letters, digits, underscore or dot and the direction is ASC or DESC in any case;
        // productTime with asc gives ORDER BY productTime asc, while a direction of up falls back
        // to newest production time first.
        if (StringUtils.isNotEmpty(orderColName) && StringUtils.isNotEmpty(orderDir)
                && orderColName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(orderDir) || "DESC".equalsIgnoreCase(orderDir))) {
            sql.append(" ORDER BY " + orderColName + " " + orderDir);
        } else {
            sql.append(" ORDER BY bakcard.n_production_time DESC");
        }
        // queryForPage takes length before page, the reverse of this method's parameter order.
        return queryForPage(sql.toString(), length, page, param, BeanPropertyRowMapper.newInstance(BakcardCondition.class));
    }

    private void like(StringBuffer sql, MapSqlParameterSource param, String column, String name, String value) {
        // Null, empty or whitespace-only values add no clause; others match anywhere, so A12 is
        // bound as %A12%, and a % or _ inside the value acts as a wildcard.
        if (StringUtils.isNotBlank(value)) {
            sql.append(" AND ").append(column).append(" LIKE :").append(name);
            param.addValue(name, "%" + value + "%");
        }
    }

    private void range(StringBuffer sql, MapSqlParameterSource param, String column, String name, Long value, String op) {
        if (value != null) {
            sql.append(" AND ").append(column).append(' ').append(op).append(" :").append(name);
            param.addValue(name, value);
        }
    }

    /** 已绑定客户的备份卡详情 */
    public BakcardCondition getBakcardInfo(Long id) {
        return one(COLUMNS + CUSTOMER_COLUMNS + " WHERE bakcard.n_id = :id", new MapSqlParameterSource("id", id));
    }

    /** 入库备份卡详情 */
    public BakcardCondition getBakcardData(Long id) {
        return one(COLUMNS + " FROM t_bakcard_info bakcard WHERE bakcard.n_id = :id", new MapSqlParameterSource("id", id));
    }

    /** 按SN查询备份卡，没有时返回null */
    public BakcardCondition getBakcardDataBySn(String sn) {
        return one(COLUMNS + " FROM t_bakcard_info bakcard WHERE bakcard.c_bakcard_sn = :sn",
                new MapSqlParameterSource("sn", sn));
    }

    /**
     * Rows after the first are dropped, which matters for getBakcardInfo when a card has several
     * order links; no row gives null.
     */
    private BakcardCondition one(String sql, MapSqlParameterSource param) {
        List<BakcardCondition> list = queryForList(sql, param, BeanPropertyRowMapper.newInstance(BakcardCondition.class));
        return list.isEmpty() ? null : list.get(0);
    }
}
