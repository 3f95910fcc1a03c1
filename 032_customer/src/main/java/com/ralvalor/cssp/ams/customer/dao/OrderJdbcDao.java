/*
 * Runs the order-related JDBC queries and updates. It returns paged listings of the assets and
 * backup cards attached to one order. It counts, per order, all assets, active assets, or assets
 * with a matching activation log entry. It also maps order ids to project ids, collects card
 * numbers for an order name, checks which order names already exist, and updates an order's
 * n_order_type or n_license. Each method passes SQL text and named parameters to the base class's
 * queryForPage, queryForList or executeSql. Two of them use a RowMapper that fills a local
 * collection and returns null.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.BakcardCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * @description：订单JDBCdao
 */

@Repository
public class OrderJdbcDao extends BaseJdbcDao{

    /**
     * 查询订单管理下的资产消息
     * @param order  订单信息
     * @param pagerNo 当前页码
     * @param pagerSize 每页大小
     * @param sortName 排序列
     * @param sortType 排序方式
     */
    public Pagination<TAssetInfo> queryAssetDetails(Order order, final Integer pagerNo,
                                                    final Integer pagerSize, final String sortName,
                                                    final String sortType) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // The customer, order-asset and order joins are inner, so only assets tied to both a
        // customer and this order appear. The activation log is left-joined on card number, which
        // leaves activateStatus null for cards with no log row and repeats an asset once per
        // matching log row.
        sqlBuffer.append("SELECT")
                .append(" asset.c_asset_identify AS assetIdentify,")
                .append(" asset.c_card_no AS cardNo,")
                .append(" asset.c_asset_type AS assetType,")
                .append(" asset.c_relation_asset_identify AS relationAssetIdentify,")
                .append(" asset.n_time AS time,")
                .append(" asset.n_production_time AS productionTime,")
                .append(" asset.n_id AS id,")
                .append(" oder.c_name AS orderName,")
                .append(" al.n_activate_status activateStatus,")
                .append(" asset.n_status AS status")
                .append(" FROM").append(" t_asset_info asset")
                .append(" JOIN t_customer customer ON customer.n_id = asset.n_customer_id")
                .append(" JOIN t_order_asset oass ON oass.n_asset_id = asset.n_id")
                .append(" JOIN t_order oder ON oder.n_id = oass.n_order_id")
                // 激活日志信息
                .append(" LEFT JOIN t_activate_log al ON asset.c_card_no = al.c_card_no")

                .append(" WHERE oass.n_order_id = :orderId");

        // Only the order's id is read from the passed Order.
        sqlParameterSource.addValue("orderId", order.getId());

        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            sqlBuffer.append(" ORDER BY " + sortName + " " + sortType);
        } else {
            // For example, sortName 'al.n_activate_status' with sortType 'DESC' passes. 'n_time
            // desc' given as a single name fails because of the space, so this default applies.
            sqlBuffer.append(" ORDER BY asset.n_production_time DESC");
        }

        return queryForPage(sqlBuffer.toString(), pagerSize, pagerNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(TAssetInfo.class));
    }

    /**
     * 查询卡已激活数量总数
     * @param orderIds
     * @return
     */
    public List<Map<String, Object>> queryCardActiveCount(List<Long> orderIds) {
        // Orders with no asset in the active state form no group, so they are missing from the
        // result rather than listed with count 0. Each row is a map with the aliases count and
        // orderId.
        StringBuilder sql = new StringBuilder("SELECT COUNT(1) AS count, ordass.n_order_id AS orderId")
                .append(" FROM t_order_asset ordass JOIN t_asset_info asset ON ordass.n_asset_id = asset.n_id")
                .append(" WHERE asset.n_status = :status AND ordass.n_order_id IN (:orderIds)")
                .append(" GROUP BY ordass.n_order_id");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // The active state value comes from TAssetInfo.ENUM_ACTIVATE_STATUS and is compared with
        // asset.n_status.
        sqlParam.addValue("status", TAssetInfo.ENUM_ACTIVATE_STATUS.active.value);
        sqlParam.addValue("orderIds", orderIds);
        return queryForList(sql.toString(), sqlParam);
    }

    /**
     * 查询卡总数量
     * @param orderIds 订单ID集合
     * @return
     */
    public List<Map<String, Object>> queryCardCount(List<Long> orderIds) {
        // Counts every link row in t_order_asset per order, regardless of asset status. Comparing
        // it with queryCardActiveCount for the same ids gives active versus total per order.
        StringBuilder sql = new StringBuilder("")
                .append(" SELECT COUNT(1) AS count, ordass.n_order_id AS orderId FROM t_order_asset ordass")
                .append(" WHERE ordass.n_order_id IN (:orderIds)")
                .append(" GROUP BY ordass.n_order_id");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("orderIds", orderIds);
        return queryForList(sql.toString(), sqlParam);
    }

    /**
     * 查询订单所属项目
     * @param projectIds
     * @return
     */
    public Map<Long, Long> queryOrderProject(List<Long> projectIds) {
        // The row mapper below fills this map with order id to project id. The list that
        // queryForList returns holds only nulls and is discarded.
        final Map<Long, Long> orderMap = new HashMap<Long, Long>();
        StringBuffer sql = new StringBuffer("SELECT n_id, n_project_id FROM t_order WHERE n_project_id IN (:projectIds)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("projectIds", projectIds);
        queryForList(sql.toString(), params, new RowMapper<Object>() {
            @Override
            public Object mapRow(ResultSet rs, int rowNum)
                    throws SQLException {
                orderMap.put(rs.getLong("n_id"), rs.getLong("n_project_id"));
                return null;
            }
        });
        return orderMap;
    }

    /**
     * 根据订单id去查询资产
     * @param orderIdList
     * @return
     */
    public List<Map<String, Object>> queryCardActiveParamCount(List<Long> orderIdList) {
        // An asset is counted when at least one activation log row has c_card_no equal to the
        // asset's c_asset_identify and the status below. EXISTS counts the asset once, however
        // many such log rows exist.
        StringBuilder sql = new StringBuilder("SELECT COUNT(1) AS count, ordass.n_order_id AS orderId")
                .append(" FROM t_order_asset ordass JOIN t_asset_info asset ON ordass.n_asset_id = asset.n_id")
                .append(" WHERE EXISTS (SELECT log.n_id FROM t_activate_log log")
                .append(" WHERE log.c_card_no = asset.c_asset_identify AND log.n_activate_status = :status)")
                .append(" AND ordass.n_order_id IN (:orderIds)")
                .append(" GROUP BY ordass.n_order_id");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // The status value comes from TAssetInfo.ENUM_CHIP_STATUS.activateParam, a different enum
        // from the one queryCardActiveCount uses.
        sqlParam.addValue("status", TAssetInfo.ENUM_CHIP_STATUS.activateParam.value);
        sqlParam.addValue("orderIds", orderIdList);
        return queryForList(sql.toString(), sqlParam);
    }

    /**
     * Returns a page of the backup cards linked to the order through t_order_bakcard, with each
     * row mapped onto BakcardCondition and only the order's id read. The value is declared as
     * Object although it is the page produced by queryForPage.
     */
    public Object queryBakcardDetails(Order order, final Integer pagerNo, final Integer pagerize, final String sortName, final String sortType) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT")
                .append(" bakcard.c_bakcard_sn AS bakcardSN, bakcard.n_asset_type AS assetType, ")
                .append(" bakcard.n_production_time AS productTime, bakcard.n_time AS time, ")
                .append(" bakcard.c_verify_code verifyCode, bakcard.c_recover_code AS recoverCode, ")
                .append(" bakcard.n_status AS status")

                .append(" FROM t_bakcard_info bakcard ")

                .append(" JOIN t_order_bakcard ob ON ob.n_bakupcard_id = bakcard.n_id ")
                .append(" JOIN t_order o ON o.n_id = ob.n_order_id ")

                .append(" WHERE o.n_id = :orderId");


        sqlParameterSource.addValue("orderId", order.getId());

        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            sqlBuffer.append(" ORDER BY " + sortName + " " + sortType);
        } else {
            sqlBuffer.append(" ORDER BY bakcard.n_production_time DESC");
        }

        // As elsewhere, queryForPage receives the page size ahead of the page number.
        return queryForPage(sqlBuffer.toString(), pagerize, pagerNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(BakcardCondition.class));
    }

    /**
     * 更新订单数据
     * @param order
     * @return
     */
    public int updateActiveType(Order order) {
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // Writes only n_order_type, taken from the Order's activeType, for the row with the
        // Order's id. Other columns are left untouched, and the result of executeSql is returned
        // unchanged.
        sqlBuffer.append("UPDATE t_order SET n_order_type = :activeType WHERE n_id = :orderId");
        sqlParams.addValue("activeType", order.getActiveType());
        sqlParams.addValue("orderId", order.getId());
        return executeSql(sqlBuffer.toString(), sqlParams);
    }

    /**
     * 更新订单的license
     * @param order
     * @return
     */
    public int updateActiveLicense(Order order) {
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // Follows the same pattern as updateActiveType, writing activeLicense into n_license.
        sqlBuffer.append("UPDATE t_order SET n_license = :activeLicense WHERE n_id = :orderId");
        sqlParams.addValue("activeLicense", order.getActiveLicense());
        sqlParams.addValue("orderId", order.getId());
        return executeSql(sqlBuffer.toString(), sqlParams);
    }

    /**
     * 根据订单名查询关联的卡号
     * @param orderName 订单名
     * @return 关联的卡号
     */
    public List<String> queryAssetCardNoByOrderName(String orderName) {
        final List<String> cardNos = new ArrayList<String>();
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // Orders are matched by exact name, so if several orders share the name, the cards of all
        // of them are collected. asset.n_id is selected, but only c_card_no is read.
        sqlBuffer.append("SELECT asset.n_id, c_card_no FROM t_asset_info asset JOIN t_order_asset oass ON oass.n_asset_id = asset.n_id")
                .append(" JOIN t_order oder ON oder.n_id = oass.n_order_id")
                .append(" WHERE oder.c_name = :orderName");
        sqlParams.addValue("orderName", orderName);
        queryForList(sqlBuffer.toString(), sqlParams, new RowMapper<Object>() {
            @Override
            public String mapRow(ResultSet rs, int i) throws SQLException {
                // The mapper adds to cardNos as a side effect. The null it returns only fills the
                // list from queryForList, which is discarded.
                cardNos.add(rs.getString("c_card_no"));
                return null;
            }
        });
        return cardNos;
    }

    /**
     * 订单名重复校验
     * @param orderNameList 订单名集合
     * @return
     */
    public Map<String, Integer> queryOrderForMap(List<String> orderNameList) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        StringBuffer sqlBuffer = new StringBuffer();
        // Because of the inner join to t_customer, an order name counts as existing only when its
        // order has a matching customer row.
        sqlBuffer.append("SELECT tor.c_name AS name FROM t_order tor JOIN t_customer tcu on tcu.n_id = tor.n_customer_id")
                .append(" WHERE tor.c_name IN (:orderNameList)");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("orderNameList", orderNameList);
        List<Order> orders = queryForList(sqlBuffer.toString(), params,
                new BeanPropertyRowMapper(Order.class));
        // Each name found is put with the value 1, duplicates collapse into one key, and names not
        // in the table are absent. For example, input [A, B] with only A stored returns {A=1}.
        if(orders != null && orders.size() > 0){
            for(Order order : orders){
                map.put(order.getName(), 1);
            }
        }
        return map;
    }
}
