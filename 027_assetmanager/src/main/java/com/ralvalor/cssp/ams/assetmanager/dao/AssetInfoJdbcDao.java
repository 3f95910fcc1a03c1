/*
 * Builds and runs SQL over the asset tables through the base JDBC DAO's helpers and maps rows onto
 * beans by column alias. The paged search is assembled in steps: fixed joins, an optional mobile
 * join, the filter for assets with a customer, one AND clause per non-blank condition bound as a
 * named parameter, and then an ORDER BY. The detail lookups share one SELECT prefix and differ
 * only in their WHERE clause. The card-number lookups return the first row or null.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 已绑定客户的资产查询
 */
@Repository
public class AssetInfoJdbcDao extends BaseJdbcDao {

    /**
     * Aliases match the bean property names for BeanPropertyRowMapper, and the string ends with a
     * space so callers can append WHERE directly. The deadline is divided by 1000 before
     * FROM_UNIXTIME, which treats it as milliseconds, so 86400000 becomes 86400 seconds before
     * year-month-day formatting.
     */
    private static final String DETAIL_SQL = "SELECT asset.n_id AS id, asset.c_asset_identify AS assetIdentify,"
            + " asset.c_asset_type AS assetType, asset.c_card_no AS cardNo, asset.n_time AS time,"
            + " asset.c_relation_asset_identify AS relationAssetIdentify, mobile.c_imei AS imei, mobile.c_os_name AS osName,"
            + " mobile.c_os_version AS osVersion, mobile.c_model AS model, asset.n_production_time AS createTime,"
            + " mobile.c_sn_no AS snNo, asset.c_serial_code AS serialCode, asset.c_norms AS norms,"
            + " asset.n_allow_activate_status AS isAllowedActivate,"
            + " FROM_UNIXTIME(asset.n_activate_deadline_time / 1000, '%Y-%m-%d') AS activeLimitTimeStr"
            + " FROM t_asset_info asset LEFT JOIN t_asset_mobiles_info mobile ON mobile.n_asset_id = asset.n_id ";

    /**
     * 分页查询已绑定客户的资产
     */
    public Pagination<TAssetInfo> queryAllAssets(AssetCondition assetCondition, int page, int length,
            String orderColName, String orderDir) {
        // Aliases match TAssetInfo properties. The order table is aliased oder, and the order-name
        // filter below uses that spelling.
        StringBuffer sqlBuffer = new StringBuffer("SELECT asset.n_id AS id, asset.c_asset_identify AS assetIdentify,")
                .append(" asset.c_card_no AS cardNo, asset.c_asset_type AS assetType,")
                .append(" asset.c_relation_asset_identify AS relationAssetIdentify, asset.n_production_time AS productionTime,")
                .append(" asset.n_time AS time, asset.n_status AS status, oder.c_name AS orderName, cus.c_name AS customerName")
                .append(" FROM t_asset_info asset")
                .append(" LEFT JOIN t_customer cus ON cus.n_id = asset.n_customer_id")
                .append(" LEFT JOIN t_order_asset oa ON oa.n_asset_id = asset.n_id")
                .append(" LEFT JOIN t_order oder ON oder.n_id = oa.n_order_id");
        // The mobile table is joined only when an imei or snNo filter is present, because only
        // those filters reference mobile.
        if (assetCondition != null
                && (StringUtils.isNotBlank(assetCondition.getImei()) || StringUtils.isNotBlank(assetCondition.getSnNo()))) {
            sqlBuffer.append(" LEFT JOIN t_asset_mobiles_info mobile ON mobile.n_asset_id = asset.n_id");
        }
        // Only assets bound to a customer are listed. Every condition after this WHERE begins with
        // AND.
        sqlBuffer.append(" WHERE asset.n_customer_id IS NOT NULL");
        MapSqlParameterSource param = new MapSqlParameterSource();
        // A null condition leaves only the customer filter and the ordering.
        if (assetCondition != null) {
            like(sqlBuffer, param, "asset.c_asset_identify", "assetIdentify", assetCondition.getAssetIdentify());
            like(sqlBuffer, param, "cus.c_name", "customerName", assetCondition.getCustomerName());
            // Asset type is matched exactly rather than with LIKE.
            if (StringUtils.isNotBlank(assetCondition.getAssetType())) {
                sqlBuffer.append(" AND asset.c_asset_type = :assetType");
                param.addValue("assetType", assetCondition.getAssetType());
            }
            like(sqlBuffer, param, "asset.c_relation_asset_identify", "relationAssetIdentify",
                    assetCondition.getRelationAssetIdentify());
            like(sqlBuffer, param, "oder.c_name", "orderName", assetCondition.getOrderName());
            // These two filters use the mobile alias, which exists only because of the join above.
            // Both places test isNotBlank, so a clause is never added without its join.
            like(sqlBuffer, param, "mobile.c_imei", "imei", assetCondition.getImei());
            like(sqlBuffer, param, "mobile.c_sn_no", "snNo", assetCondition.getSnNo());
            like(sqlBuffer, param, "asset.c_serial_code", "serialCode", assetCondition.getSerialCode());
            // Time ranges are half-open, with the start inclusive and the end exclusive, so start
            // 100 and end 200 match 100 through 199.
            if (assetCondition.getStartCreateTime() != null) {
                sqlBuffer.append(" AND asset.n_production_time >= :startCreateTime");
                param.addValue("startCreateTime", assetCondition.getStartCreateTime());
            }
            if (assetCondition.getEndCreateTime() != null) {
                sqlBuffer.append(" AND asset.n_production_time < :endCreateTime");
                param.addValue("endCreateTime", assetCondition.getEndCreateTime());
            }
            if (assetCondition.getStartTime() != null) {
                sqlBuffer.append(" AND asset.n_time >= :startTime");
                param.addValue("startTime", assetCondition.getStartTime());
            }
            if (assetCondition.getEndTime() != null) {
                sqlBuffer.append(" AND asset.n_time < :endTime");
                param.addValue("endTime", assetCondition.getEndTime());
            }
        }
        // The column and direction are concatenated into the SQL rather than bound, so the column
        // must consist of letters, digits, underscores or dots and the direction must be ASC or
        // DESC in any case. Anything else falls back to newest first by n_time.
        if (StringUtils.isNotEmpty(orderColName) && StringUtils.isNotEmpty(orderDir)
                && orderColName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(orderDir) || "DESC".equalsIgnoreCase(orderDir))) {
            sqlBuffer.append(" ORDER BY " + orderColName + " " + orderDir);
        } else {
            sqlBuffer.append(" ORDER BY asset.n_time DESC");
        }
        // The base DAO does the paging, with the page size passed before the page number.
        return queryForPage(sqlBuffer.toString(), length, page, param,
                new BeanPropertyRowMapper<TAssetInfo>(TAssetInfo.class));
    }

    /**
     * Appends an AND column LIKE :name clause and binds %value%, so 860 binds %860% and matches
     * anywhere in the column. Blank values add nothing, and a % or _ inside the value acts as a
     * wildcard.
     */
    private void like(StringBuffer sql, MapSqlParameterSource param, String column, String name, String value) {
        if (StringUtils.isNotBlank(value)) {
            sql.append(" AND ").append(column).append(" LIKE :").append(name);
            param.addValue(name, "%" + value + "%");
        }
    }

    /**
     * 资产详情（按id）
     */
    public AssetDetails getAssetInfo(Long id) {
        MapSqlParameterSource param = new MapSqlParameterSource("id", id);
        // Unlike the card-number variant, this method does not turn an empty result into null
        // itself.
        return queryForObject(DETAIL_SQL + "WHERE asset.n_id = :id", param,
                new BeanPropertyRowMapper<AssetDetails>(AssetDetails.class));
    }

    /**
     * 资产详情（按卡号），没有时返回null
     */
    public AssetDetails getAssetInfo(AssetDetails assetInfo) {
        // Only the card number of the passed bean is used, and the bean is not modified.
        MapSqlParameterSource param = new MapSqlParameterSource("cardNo", assetInfo.getCardNo());
        List<AssetDetails> list = queryForList(DETAIL_SQL + "WHERE asset.c_card_no = :cardNo", param,
                new BeanPropertyRowMapper<AssetDetails>(AssetDetails.class));
        // With no ORDER BY, which row comes first among several matches is not specified. An empty
        // result gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 资产所属客户（按卡号），没有时返回null
     */
    public TAssetInfo queryCustomerByCardno(String cardNo) {
        // The LEFT JOIN keeps an asset that has no customer, and in that case customerName maps to
        // null.
        String sql = "SELECT asset.n_id AS id, asset.c_asset_identify AS assetIdentify, asset.c_card_no AS cardNo,"
                + " cus.c_name AS customerName FROM t_asset_info asset"
                + " LEFT JOIN t_customer cus ON cus.n_id = asset.n_customer_id WHERE asset.c_card_no = :cardNo";
        List<TAssetInfo> list = queryForList(sql, new MapSqlParameterSource("cardNo", cardNo),
                new BeanPropertyRowMapper<TAssetInfo>(TAssetInfo.class));
        // An empty result gives null, otherwise the first row is returned.
        return list.isEmpty() ? null : list.get(0);
    }
}
