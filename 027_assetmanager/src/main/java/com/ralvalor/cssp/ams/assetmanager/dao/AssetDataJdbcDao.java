/*
 * Runs read and update SQL against t_asset_info and its related tables through the inherited
 * BaseJdbcDao helpers (queryForPage, queryForObject, queryForLong, executeSql). Each method builds
 * its SQL in a buffer and binds every caller value as a named parameter in a
 * MapSqlParameterSource. Result columns are mapped onto bean properties by their AS aliases
 * through BeanPropertyRowMapper. The only caller text spliced into SQL unbound is the sort column
 * and direction, and queryDataAssets lets that through only after the ORDER_COLUMN and ASC/DESC
 * checks. The methods share no mutable state, so they can be called in any order.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 资产数据的查询
 * <p>
 *
 */
@Repository
public class AssetDataJdbcDao extends BaseJdbcDao {

    // 排序列名只允许字母、数字、下划线和点，防止拼接 SQL
    private static final Pattern ORDER_COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

    /**
     * <p>
     * 获取没有绑定客户的数据
     * <p>
     *
     * @param assetCondition
     *            查询条件
     * @return 非空
     */
    public Pagination<TAssetInfo> queryDataAssets(AssetCondition assetCondition, int page, int length, String orderColName,
            String orderDir) {
        // The select list only aliases asset columns to TAssetInfo properties; the customer and
        // order joins are there so the optional customer-name and order-name filters further down
        // can refer to cus and oder.
        StringBuffer sqlBuffer = new StringBuffer("SELECT ")
                .append("asset.c_asset_identify AS assetIdentify, ")
                .append("asset.c_card_no AS cardNo, ")
                .append("asset.c_asset_type AS assetType, ")
                .append("asset.c_relation_asset_identify AS relationAssetIdentify, ")
                .append("n_production_time AS productionTime, ")
                .append("asset.n_id AS id ")
                .append("FROM t_asset_info asset ")
                .append(" LEFT JOIN t_customer cus ON cus.n_id = asset.n_customer_id")
                .append(" LEFT JOIN t_order_asset oa ON oa.n_asset_id = asset.n_id")
                .append(" LEFT JOIN t_order oder ON oder.n_id = oa.n_order_id ");

        // The mobile table is joined only when an IMEI or SN filter is set. The matching WHERE
        // clauses below use the same test, so the alias mobile exists exactly when it is
        // referenced.
        if (assetCondition != null
                && (StringUtils.isNoneBlank(assetCondition.getImei()) || StringUtils
                        .isNoneBlank(assetCondition.getSnNo()))) {
            sqlBuffer.append(" LEFT JOIN t_asset_mobiles_info mobile ON mobile.n_asset_id = asset.n_id ");
        }
        // Only assets not yet bound to a customer are returned, and every optional filter after
        // this is appended with AND.
        sqlBuffer.append(" WHERE asset.n_customer_id is NULL ");
        MapSqlParameterSource param = new MapSqlParameterSource();

        if (assetCondition != null) {
            // Text filters are substring matches: an identify of abc is bound as %abc%. Any % or _
            // in the input keeps its LIKE wildcard meaning.
            if (StringUtils.isNoneBlank(assetCondition.getAssetIdentify())) {
                sqlBuffer.append(" AND asset.c_asset_identify LIKE :assetIdentify ");
                param.addValue("assetIdentify", '%' + assetCondition.getAssetIdentify() + '%');
            }
            if (StringUtils.isNoneBlank(assetCondition.getCustomerName())) {
                sqlBuffer.append(" AND cus.c_name LIKE :customerName ");
                param.addValue("customerName", '%' + assetCondition.getCustomerName() + '%');
            }
            // Asset type is an exact match, unlike the text fields around it.
            if (StringUtils.isNoneBlank(assetCondition.getAssetType())) {
                sqlBuffer.append(" AND asset.c_asset_type = :assetType ");
                param.addValue("assetType", assetCondition.getAssetType());
            }
            if (StringUtils.isNotBlank(assetCondition.getRelationAssetIdentify())) {
                sqlBuffer.append(" AND asset.c_relation_asset_identify LIKE :relationAssetIdentify ");
                param.addValue("relationAssetIdentify", '%' + assetCondition.getRelationAssetIdentify() + '%');
            }
            if (assetCondition.getStartCreateTime() != null) {
                System.out.println(assetCondition.getStartCreateTime());
                // The production-time range is half open: a start of 100 and an end of 200 keep
                // rows from 100 through 199, so back-to-back ranges do not overlap.
                sqlBuffer.append(" AND asset.n_production_time >= :startCreateTime ");
                param.addValue("startCreateTime", assetCondition.getStartCreateTime());
            }
            if (assetCondition.getEndCreateTime() != null) {
                System.out.println(assetCondition.getEndCreateTime());
                sqlBuffer.append(" AND asset.n_production_time < :endCreateTime ");
                param.addValue("endCreateTime", assetCondition.getEndCreateTime());
            }
            if (StringUtils.isNotBlank(assetCondition.getOrderName())) {
                sqlBuffer.append(" AND oder.c_name LIKE :orderName");
                param.addValue("orderName", "%" + assetCondition.getOrderName() + "%");
            }
            if (StringUtils.isNotBlank(assetCondition.getImei())) {
                sqlBuffer.append(" AND mobile.c_imei LIKE :imei");
                param.addValue("imei", "%" + assetCondition.getImei() + "%");
            }
            if (StringUtils.isNotBlank(assetCondition.getSnNo())) {
                sqlBuffer.append(" AND mobile.c_sn_no LIKE :snNo");
                param.addValue("snNo", "%" + assetCondition.getSnNo() + "%");
            }
            if (StringUtils.isNotBlank(assetCondition.getSerialCode())) {
                sqlBuffer.append(" AND asset.c_serial_code LIKE :serialCode");
                param.addValue("serialCode", "%" + assetCondition.getSerialCode() + "%");
            }
        }

        // Caller sort input is spliced into the SQL, so it is used only when the column matches
        // ORDER_COLUMN and the direction is ASC or DESC in any case. For example, asset.n_id with
        // desc passes, while n_id;x or a name containing a space falls back to newest production
        // time first.
        if (StringUtils.isNotEmpty(orderColName) && StringUtils.isNotEmpty(orderDir)
                && ORDER_COLUMN.matcher(orderColName).matches()
                && ("ASC".equalsIgnoreCase(orderDir) || "DESC".equalsIgnoreCase(orderDir))) {
            sqlBuffer.append(" ORDER BY " + orderColName + " " + orderDir);
        } else {
            sqlBuffer.append(" ORDER BY n_production_time DESC ");
        }
        // Page length is passed before the page number in the queryForPage argument order.
        return queryForPage(sqlBuffer.toString(), length, page, param,
                new BeanPropertyRowMapper<TAssetInfo>(TAssetInfo.class));
    }

    /**
     * Loads one asset by primary key together with its mobile fields. The LEFT JOIN keeps an asset
     * that has no mobile row, leaving imei, osName, osVersion, model and snNo null on the result.
     */
    public AssetDetails getAssetInfo(Long id) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer
                .append(" SELECT asset.c_asset_identify AS assetIdentify, asset.c_asset_type AS assetType, asset.c_card_no AS cardNo, asset.n_time AS time, ");
        sqlBuffer.append(" asset.c_relation_asset_identify AS relationAssetIdentify, mobile.c_imei AS imei, mobile.c_os_name AS osName,");
        sqlBuffer.append("mobile.c_os_version AS osVersion,mobile.c_model AS model, ");
        sqlBuffer.append(" asset.n_production_time AS createTime, c_sn_no AS snNo, asset.c_serial_code AS serialCode, asset.c_norms AS norms ");
        sqlBuffer.append(" FROM t_asset_info asset ");
        sqlBuffer.append(" LEFT JOIN t_asset_mobiles_info mobile ON  mobile.n_asset_id = asset.n_id ");

        MapSqlParameterSource param = new MapSqlParameterSource();
        sqlBuffer.append(" WHERE asset.n_id = :id ");
        param.addValue("id", id);

        return queryForObject(sqlBuffer.toString(), param,
                new BeanPropertyRowMapper<AssetDetails>(AssetDetails.class));
    }

    /**
     * <p>
     * 确认是否有权限操作
     * </p>
     *
     * @param u8CusCode
     *            u8编码
     * @param customerId
     *            客户ID
     * @param cardId
     *            卡号
     * @return 是否有权限
     */
    public Boolean checkAssetAuthority(String u8CusCode, Long customerId, String cardId) {
        // Counts assets with the given card number along the chain from asset to order link,
        // order, project and customer. Both optional filters test columns of the last LEFT JOIN,
        // so once either is set, an asset with no linked customer is no longer counted. With
        // neither set, any asset with that card number gives true.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer
                .append("SELECT COUNT(info.n_id) FROM t_asset_info info LEFT JOIN t_order_asset orderAsset ON info.n_id = orderAsset.n_asset_id ")
                .append("LEFT JOIN t_order orderInfo ON orderAsset.n_order_id = orderInfo.n_id LEFT JOIN t_project project ")
                .append("ON orderInfo.n_project_id = project.n_id LEFT JOIN t_customer customer ON project.n_customer_id = customer.n_id ")
                .append("WHERE info.c_card_no = :cardId ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardId", cardId);
        if (null != customerId) {
            sqlBuffer.append("AND customer.n_id = :customerId ");
            params.addValue("customerId", customerId);
        }
        if (StringUtils.isNotBlank(u8CusCode)) {
            sqlBuffer.append("AND customer.c_code = :u8CusCode ");
            params.addValue("u8CusCode", u8CusCode);
        }
        Long n = queryForLong(sqlBuffer.toString(), params);
        // Any positive count means authorised, including a count above one from several order
        // links on the same card.
        if (n > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 确认资产是否已存在
     * </p>
     *
     * @param localCardId
     *            资产唯一标识
     * @return 是否存在
     */
    public boolean checkAssetIsExist(String localCardId) {
        StringBuffer sqlBuffer = new StringBuffer();
        // The parameter named cardNo is compared with c_asset_identify, not c_card_no, so callers
        // pass the asset's unique identify here.
        sqlBuffer.append("SELECT COUNT(n_id) FROM t_asset_info WHERE c_asset_identify = :cardNo ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNo", localCardId);
        Long n = queryForLong(sqlBuffer.toString(), params);
        if (n > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 修改激活信息
     * </p>
     *
     * @param details
     *            资产详情
     * @return 修改的记录数
     */
    public int modifyActivateInfo(AssetDetails details) {
        StringBuffer sqlBuffer = new StringBuffer();
        // The SET clause is built in a fixed order: the deadline assignment ends with a comma and
        // the status assignment does not. Adding or reordering columns has to keep that
        // punctuation correct before the WHERE.
        sqlBuffer.append("UPDATE t_asset_info SET ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        // 激活期限
        sqlBuffer.append("n_activate_deadline_time = :activeLimitTime, ");
        String altStr = details.getActiveLimitTimeStr();
        // A blank deadline string stores NULL and so clears any existing deadline; otherwise the
        // string goes through DateTimeUtil.getStartTime before binding.
        params.addValue("activeLimitTime", StringUtils.isBlank(altStr) ? null : DateTimeUtil.getStartTime(altStr));
        // 允许激活状态
        sqlBuffer.append("n_allow_activate_status = :isAllowedActivate ");
        int iaa = details.getIsAllowedActivate();
        params.addValue("isAllowedActivate", StringUtils.isBlank(String.valueOf(iaa)) ? 1 : iaa);
        // Rows are matched on c_asset_identify using the details' cardNo value, and the row count
        // from executeSql is returned to the caller.
        sqlBuffer.append("WHERE c_asset_identify = :cardNo ");
        params.addValue("cardNo", details.getCardNo());
        return executeSql(sqlBuffer.toString(), params);
    }
}
