/*
 * Builds the chip queries for one order or one customer as SQL strings with named @ parameters and
 * runs them on the amscore database. queryChipsCount and queryChips assemble the same joins and
 * filters. The first returns COUNT(1) as the total and the second returns a sorted page of
 * ChipBean rows, so the two must change together for the total to match the pages. Each optional
 * filter is appended only when its field is set, and its parameter is put in the same step.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.bean.ChipBean;
import com.ralvalor.cssp.oms.customer.bean.ChipQueryBean;
import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class AssetDao {
    /**
     * Dao handle obtained with the db::amscore key, the same key the other DAOs here use.
     */
    private Dao amsCoreDao = Dao.use("db::amscore");

    /**
     * 查询订单下的芯片列表
     * @param orderId
     * @param activateStatus
     * @param startIndex
     * @param size
     * @return
     */
    public List<ChipBean> queryOrderChips(Long orderId, Integer activateStatus, Integer startIndex, Integer size) {
        // Selected columns are aliased to the names under which queryForList fills ChipBean.
        StringBuilder sql = new StringBuilder()
        .append("SELECT ")
            .append("ai.c_card_no chipCode, ")
            .append("ai.c_asset_type type, ")
            .append("ai.n_status activateStatus, ")
            .append("al.n_time activateTime ")
        .append("FROM ")
            .append("t_asset_info ai LEFT JOIN t_order_asset oa ")
            .append("ON oa.n_asset_id = ai.n_id ")
            .append("LEFT JOIN t_activate_log al ")
            .append("ON al.c_card_no = ai.c_card_no ")
        .append("WHERE ")
            .append("oa.n_order_id = @orderId ");

        // The WHERE on oa.n_order_id drops chips without an order link, so the left join to
        // t_order_asset acts like an inner join here. Chips without a log row keep a null
        // activateTime.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        //是否按照激活状态查询
        if (null != activateStatus) {
            // A null activateStatus returns chips of every status.
            sql.append("AND ai.n_status = @activateStatus ");
            params.put("activateStatus", activateStatus);
        }
        // Sorts by newest asset id, then applies LIMIT offset,count: startIndex 20 with size 10
        // returns the 21st to 30th rows.
        sql.append("ORDER BY ai.n_id DESC LIMIT @startIndex,@size ");
        params.put("startIndex", startIndex);
        params.put("size", size);
        return amsCoreDao.queryForList(ChipBean.class, sql.toString(), params);
    }


    /**
     * 查询客户下芯片数量
     * @param customerId
     * @param queryBean
     * @return
     */
    public Long queryChipsCount(Long customerId, ChipQueryBean queryBean) {
        StringBuilder sql = new StringBuilder()
        .append("SELECT ")
            .append("COUNT(1) ")
        .append("FROM ")
            .append("t_asset_info ai LEFT JOIN t_order_asset oa ")
            .append("ON ai.n_id = oa.n_asset_id ")
            .append("LEFT JOIN t_order o ")
            .append("ON o.n_id = oa.n_order_id ")
            .append("LEFT JOIN t_customer c ")
            .append("ON c.n_id = o.n_customer_id ");

        // The activation log is always joined because the startTime and endTime filters below test
        // al.n_time. A chip without a log row has a null time and fails either bound.
        Map<String, Object> params = new HashMap<>();
        //用户激活后，可联查激活表芯片激活信息
        sql.append("LEFT JOIN t_activate_log al ON al.c_card_no = ai.c_card_no ");
        //账户查询时联查账户资产表
        if (StringUtils.isNotBlank(queryBean.getAccount())) {
            // t_account_asset is joined only when an account is given, and the aa alias is used
            // only in the branches that also require a non-blank account.
            sql.append("LEFT JOIN t_account_asset aa ON aa.c_asset_identify = ai.c_asset_identify ");
        }
        // Matching on c.n_id limits the result to chips reachable through an order of this
        // customer.
        sql.append("WHERE c.n_id = @customerId ");
        params.put("customerId", customerId);

        /**判断条件:
         *       1.account,chipCode,orderName三条件都有，查询
         *       2.account,chipCode都有，查询
         *       3.orderName有，查询
         *       4.都没有，不去判断
         */
        if (StringUtils.isNotBlank(queryBean.getAccount()) && StringUtils.isNotBlank(queryBean.getChipCode()) && StringUtils.isNotBlank(queryBean.getOrderName())) {
            // A match on any one of the three terms is enough. Each term is wrapped in % for a
            // substring search, and its own % and _ get a / prefix so they match literally: a_1%
            // becomes %a/_1/%%.
            sql.append("AND ( aa.c_account LIKE @account ESCAPE '/' OR ai.c_card_no LIKE @chipCode ESCAPE '/' ").append("OR o.c_name LIKE @orderName ESCAPE '/') ");
            params.put("account", "%"+queryBean.getAccount().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("chipCode", "%"+queryBean.getChipCode().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("orderName", "%"+queryBean.getOrderName().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
        }
        else if (StringUtils.isNotBlank(queryBean.getAccount()) && StringUtils.isNotBlank(queryBean.getChipCode())) {
            // With account and chip code but no order name, either of the two may match, and both
            // are escaped the same way.
            sql.append("AND ( aa.c_account LIKE @account ESCAPE '/' OR ai.c_card_no LIKE @chipCode ESCAPE '/') ");
            params.put("account", "%"+queryBean.getAccount().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("chipCode", "%"+queryBean.getChipCode().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
        }
        else if (StringUtils.isNotBlank(queryBean.getOrderName())) {
            // An order name alone, or with only one of account and chip code, is compared for
            // exact equality, not as a pattern.
            sql.append("AND o.c_name = @orderName ");
            params.put("orderName", queryBean.getOrderName());
        }
        //查询激活状态
        if (null != queryBean.getActivateStatus()) {
            // The status, start and end filters are added independently and combine with AND on
            // top of any text condition.
            sql.append("AND ai.n_status = @activateStatus ");
            params.put("activateStatus", queryBean.getActivateStatus());
        }
        //查询激活时间周期
        if (null != queryBean.getStartTime()) {
            sql.append("AND al.n_time >= @startTime ");
            params.put("startTime", queryBean.getStartTime());
        }
        if (null != queryBean.getEndTime()) {
            sql.append("AND al.n_time <= @endTime ");
            params.put("endTime", queryBean.getEndTime());
        }
        return amsCoreDao.queryForLong(sql.toString(), params);
    }

    /**
     * 查询客户下芯片列表
     * @param customerId
     * @param queryBean
     * @param startIndex
     * @param size
     * @return
     */
    public List<ChipBean> queryChips(Long customerId, ChipQueryBean queryBean, Integer startIndex, Integer size) {
        // Uses the same joins and filters as queryChipsCount, plus the order columns that the
        // business layer turns into each chip's OrderBase.
        StringBuilder sql = new StringBuilder()
        .append("SELECT ")
            .append("ai.c_card_no chipCode, ")
            .append("ai.c_asset_type type, ")
            .append("ai.n_status activateStatus, ")
            .append("al.n_time activateTime, ")
            .append("o.n_id orderId, ")
            .append("o.c_name orderName, ")
            .append("o.n_time orderTime ")
        .append("FROM ")
            .append("t_asset_info ai LEFT JOIN t_order_asset oa ")
            .append("ON ai.n_id = oa.n_asset_id ")
            .append("LEFT JOIN t_order o ")
            .append("ON o.n_id = oa.n_order_id ")
            .append("LEFT JOIN t_customer c ")
            .append("ON c.n_id = o.n_customer_id ");

        Map<String, Object> params = new HashMap<>();
        //用户激活后，可联查激活表芯片激活信息
        sql.append("LEFT JOIN t_activate_log al ON al.c_card_no = ai.c_card_no ");

        //账户查询时联查账户资产表
        if (StringUtils.isNotBlank(queryBean.getAccount())) {
            sql.append("LEFT JOIN t_account_asset aa ON aa.c_asset_identify = ai.c_asset_identify ");
        }
        sql.append("WHERE c.n_id = @customerId ");
        params.put("customerId", customerId);

        /**判断条件:
         *       1.account,chipCode,orderName三条件都有，查询
         *       2.account,chipCode都有，查询
         *       3.orderName有，查询
         *       4.都没有，不去判断
         */
        if (StringUtils.isNotBlank(queryBean.getAccount()) && StringUtils.isNotBlank(queryBean.getChipCode()) && StringUtils.isNotBlank(queryBean.getOrderName())) {
            sql.append("AND ( aa.c_account LIKE @account ESCAPE '/' OR ai.c_card_no LIKE @chipCode ESCAPE '/' ").append("OR o.c_name LIKE @orderName ESCAPE '/') ");
            params.put("account", "%"+queryBean.getAccount().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("chipCode", "%"+queryBean.getChipCode().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("orderName", "%"+queryBean.getOrderName().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
        }
        else if (StringUtils.isNotBlank(queryBean.getAccount()) && StringUtils.isNotBlank(queryBean.getChipCode())) {
            sql.append("AND ( aa.c_account LIKE @account ESCAPE '/' OR ai.c_card_no LIKE @chipCode ESCAPE '/') ");
            params.put("account", "%"+queryBean.getAccount().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
            params.put("chipCode", "%"+queryBean.getChipCode().replaceAll("%", "/%").replaceAll("_", "/_")+"%");
        }
        else if (StringUtils.isNotBlank(queryBean.getOrderName())) {
            sql.append("AND o.c_name = @orderName ");
            params.put("orderName", queryBean.getOrderName());
        }
        //查询激活状态
        if (null != queryBean.getActivateStatus()) {
            sql.append("AND ai.n_status = @activateStatus ");
            params.put("activateStatus", queryBean.getActivateStatus());
        }
        //查询激活时间周期
        if (null != queryBean.getStartTime()) {
            sql.append("AND al.n_time >= @startTime ");
            params.put("startTime", queryBean.getStartTime());
        }
        if (null != queryBean.getEndTime()) {
            sql.append("AND al.n_time <= @endTime ");
            params.put("endTime", queryBean.getEndTime());
        }
        // Paging is appended last, after every optional filter, with the same descending asset-id
        // order as queryOrderChips.
        sql.append("ORDER BY ai.n_id DESC LIMIT @startIndex,@size ");
        params.put("startIndex", startIndex);
        params.put("size", size);
        return amsCoreDao.queryForList(ChipBean.class, sql.toString(), params);
    }


}
