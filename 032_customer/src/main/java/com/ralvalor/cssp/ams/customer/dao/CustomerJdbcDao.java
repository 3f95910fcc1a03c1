/*
 * Lists the assets that belong to one customer as a sorted page, along with the name of the order
 * each asset is linked to. The customer's id is bound as a named parameter. A caller-supplied sort
 * is spliced into the SQL text only after it passes a pattern check. The base class's queryForPage
 * then runs the query and maps each row onto TAssetInfo by matching column aliases to its
 * properties.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * @description：客户管理实现类
 */

@Repository
public class CustomerJdbcDao extends BaseJdbcDao{

    /**
     * 查询客户管理下的资产明细
     * @param customer 客户信息
     * @param pagerNo 当前页码
     * @param pagerSize 每页大小
     * @param sortName 排序列
     * @param sortType 排序方式
     */
    public Pagination<TAssetInfo> queryAssetDetails(Customer customer, final Integer pagerNo,
                                                    final Integer pagerSize, final String sortName,
                                                    final String sortType) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // The customer join is inner, so only assets whose n_customer_id matches a customer row
        // come back. The order tables are left-joined, so an asset with no order still appears
        // with orderName null, and an asset linked to two orders appears twice.
        sqlBuffer.append("SELECT")
                .append(" asset.c_asset_identify AS assetIdentify,")
                .append(" asset.c_card_no AS cardNo,")
                .append(" asset.c_asset_type AS assetType,")
                .append(" asset.c_relation_asset_identify AS relationAssetIdentify,")
                .append(" asset.n_time AS time,")
                .append(" asset.n_production_time AS productionTime,")
                .append(" asset.n_id AS id,")
                .append(" asset.n_status AS status,")
                .append(" oder.c_name AS orderName")
                .append(" FROM").append(" t_asset_info asset")

                .append(" JOIN t_customer customer ON customer.n_id = asset.n_customer_id")
                .append(" LEFT JOIN t_order_asset oass ON oass.n_asset_id = asset.n_id")
                .append(" LEFT JOIN t_order oder ON oder.n_id = oass.n_order_id")

                .append(" WHERE customer.n_id = :customerId");

        sqlParameterSource.addValue("customerId", customer.getId());

        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if(StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))){
            // For example, sortName asset.n_time with sortType asc gives ' ORDER BY asset.n_time
            // asc'. A name containing a space, comma or parenthesis fails the pattern, and the
            // default below is used instead.
            sqlBuffer.append(" ORDER BY " + sortName + " " + sortType);
        }else{
            sqlBuffer.append(" ORDER BY asset.n_production_time DESC");
        }

        // queryForPage takes the page size before the page number, the reverse of this method's
        // parameter order.
        return queryForPage(sqlBuffer.toString(), pagerSize, pagerNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(TAssetInfo.class));
    }
}
