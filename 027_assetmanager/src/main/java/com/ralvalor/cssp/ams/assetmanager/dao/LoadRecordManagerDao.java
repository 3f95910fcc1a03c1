/*
 * Queries and cleans up data tied to asset import records in t_load_record, using BaseJdbcDao
 * helpers with named parameters and BeanPropertyRowMapper to map aliased columns onto beans. Two
 * paginated reads list the records themselves and the assets imported under one record. Both route
 * caller sort input through isSafeSort before splicing it into ORDER BY. removeLogByRecordId
 * deletes activation logs for a record's assets. The two queryAmsAssetList overloads and
 * queryAmsAssetMobilesInfoList fetch asset and mobile rows for import and export, and the
 * list-based ones return an empty list instead of querying when given an empty list.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.cssp.ams.assetmanager.bean.AmsAsset;
import com.ralvalor.cssp.ams.assetmanager.bean.AmsAssetMobilesInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.cssp.ams.assetmanager.entity.TLoadRecord;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class LoadRecordManagerDao extends BaseJdbcDao {

    // 排序列名只允许字母、数字、下划线和点，防止拼接 SQL
    private static final Pattern SORT_COLUMN = Pattern.compile("[A-Za-z0-9_.]+");

    /**
     * Accepts a sort only when the column consists of letters, digits, underscores and dots, and
     * the direction is ASC or DESC ignoring case. Callers test for empty strings first, which also
     * keeps a null name away from the matcher.
     */
    private static boolean isSafeSort(String sortName, String sortType) {
        return SORT_COLUMN.matcher(sortName).matches()
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType));
    }

    /**
     * <p>
     * 分页查询导入记录
     * <p>
     */
    public Pagination<TLoadRecord> queryLoadRecords(TLoadRecord condition, Integer pageNo, Integer pageSize, String sortName,
            String sortType, DateQueryBean queryBean) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT")
                .append(" record.n_id AS id,")
                .append(" record.c_asset_type AS assetType,")
                .append(" record.n_success AS success,")
                .append(" record.n_failure AS failure,")
                .append(" record.n_reg_time AS regTime,")
                .append(" record.c_failure_path AS failurePath,")
                .append(" record.n_nativate_status AS nativateStatus")
                .append(" FROM t_load_record record")
                .append(" WHERE 1 = 1");

        // Each date bound is optional and both are inclusive: a start of 100 and an end of 200
        // keep records registered from 100 through 200. The WHERE 1 = 1 above lets every filter
        // begin with AND.
        if (null != queryBean) {
            if (null != queryBean.getStart()) {
                sqlBuilder.append(" AND record.n_reg_time >= :startTime");
                sqlParameterSource.addValue("startTime", queryBean.getStart());
            }
            if (null != queryBean.getEnd()) {
                sqlBuilder.append(" AND record.n_reg_time <= :endTime");
                sqlParameterSource.addValue("endTime", queryBean.getEnd());
            }
        }

        // Missing or rejected sort input falls back to newest registration first.
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType) && isSafeSort(sortName, sortType)) {
            sqlBuilder.append(" ORDER BY " + sortName + " " + sortType);
        } else {
            sqlBuilder.append(" ORDER BY record.n_reg_time DESC");
        }

        // queryForPage takes the page size before the page number.
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(TLoadRecord.class));
    }

    /**
     * <p>
     * 分页查询导入记录下的资产
     * <p>
     */
    public Pagination<TAssetInfo> queryLoadRecordDetails(TLoadRecord condition, Integer pageNo, Integer pageSize, String sortName,
            String sortType) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();

        // The inner join on t_customer drops assets with no customer. The order joins are LEFT, so
        // assets outside any order still appear with a null orderName.
        sqlBuffer.append("SELECT")
                .append(" customer.c_name AS customerName,")
                .append(" oder.c_name AS orderName,")
                .append(" asset.c_asset_identify AS assetIdentify,")
                .append(" asset.c_card_no AS cardNo,")
                .append(" asset.c_asset_type AS assetType,")
                .append(" asset.c_relation_asset_identify AS relationAssetIdentify,")
                .append(" asset.n_time AS time,")
                .append(" asset.n_production_time AS productionTime,")
                .append(" asset.n_id AS id")
                .append(" FROM")
                .append(" t_asset_info asset")
                .append(" JOIN t_customer customer ON customer.n_id = asset.n_customer_id")
                .append(" LEFT JOIN t_order_asset oass ON oass.n_asset_id = asset.n_id")
                .append(" LEFT JOIN t_order oder ON oder.n_id = oass.n_order_id")
                .append(" WHERE n_record_id = :recordId");

        // condition must not be null, because its id is the only filter and selects which import
        // record's assets are listed.
        sqlParameterSource.addValue("recordId", condition.getId());

        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType) && isSafeSort(sortName, sortType)) {
            sqlBuffer.append(" ORDER BY " + sortName + " " + sortType);
        } else {
            sqlBuffer.append(" ORDER BY asset.n_production_time DESC");
        }

        return queryForPage(sqlBuffer.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(TAssetInfo.class));
    }

    public void removeLogByRecordId(Long recordId) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The correlated EXISTS removes every activation log whose card number belongs to an asset
        // imported under this record. It therefore has to run while those asset rows still exist;
        // once they are gone, nothing matches. The affected row count is discarded.
        StringBuffer sqlBuffer = new StringBuffer("DELETE FROM t_activate_log WHERE EXISTS(SELECT * FROM t_asset_info info");
        sqlBuffer.append(" WHERE info.n_record_id = :recordId AND info.c_card_no = t_activate_log.c_card_no)");
        sqlParameterSource.addValue("recordId", recordId);
        executeSql(sqlBuffer.toString(), sqlParameterSource);
    }

    /**
     * <p>
     * 导入导出，根据recordId查询资产
     * <p>
     *
     * @param recordId
     *            导入记录ID
     */
    public List<AmsAsset> queryAmsAssetList(Long recordId) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();

        // The list overload below selects the same columns, so a change to the AmsAsset mapping
        // has to be made in both places.
        sqlBuffer
                .append(" SELECT info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType, info.c_card_no AS cardNo,");
        sqlBuffer
                .append(" info.c_serial_code AS serialCode,info.n_time AS time,info.c_relation_asset_identify AS relationAssetIdentify,");
        sqlBuffer
                .append(" info.n_status AS status, info.c_norms AS norms, info.c_firmware_version AS firmwareVersion,");
        sqlBuffer
                .append(" info.c_init_script AS initScript, info.c_senior_public AS seniorPublic, info.c_cos_version AS cosVersion");
        sqlBuffer.append(" FROM t_asset_info info ");

        // Returns every asset imported under the record in one unpaged list.
        sqlBuffer.append(" WHERE n_record_id = :recordId");
        sqlParameterSource.addValue("recordId", recordId);

        return queryForList(sqlBuffer.toString(), sqlParameterSource, BeanPropertyRowMapper.newInstance(AmsAsset.class));
    }

    /**
     * <p>
     * 导入导出，根据批量cardId查询资产
     * <p>
     */
    public List<AmsAsset> queryAmsAssetList(List<String> cardList) {
        // An empty list returns at once, because an IN with no values is not valid SQL. The list
        // is matched against c_asset_identify even though it is named cardList.
        if (cardList != null && cardList.isEmpty()) {
            return new ArrayList<AmsAsset>();
        }
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();

        sqlBuffer
                .append(" SELECT info.c_asset_identify AS assetIdentify,info.c_asset_type AS assetType, info.c_card_no AS cardNo,");
        sqlBuffer
                .append(" info.c_serial_code AS serialCode,info.n_time AS time,info.c_relation_asset_identify AS relationAssetIdentify,");
        sqlBuffer
                .append(" info.n_status AS status, info.c_norms AS norms, info.c_firmware_version AS firmwareVersion,");
        sqlBuffer
                .append(" info.c_init_script AS initScript, info.c_senior_public AS seniorPublic, info.c_cos_version AS cosVersion");
        sqlBuffer.append(" FROM t_asset_info info ");

        sqlBuffer.append(" WHERE c_asset_identify IN (:cardList)");
        sqlParameterSource.addValue("cardList", cardList);

        return queryForList(sqlBuffer.toString(), sqlParameterSource, BeanPropertyRowMapper.newInstance(AmsAsset.class));
    }

    /**
     * <p>
     * 导入导出，根据assetIdentify查询手机信息
     * <p>
     */
    public List<AmsAssetMobilesInfo> queryAmsAssetMobilesInfoList(List<String> assetIdentifyList) {
        // Uses the same empty-list shortcut as above. Each row pairs one mobile record with its
        // asset's card number, and assets without a mobile row are absent because of the inner
        // join.
        if (!assetIdentifyList.isEmpty()) {
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            StringBuffer sqlBuffer = new StringBuffer();

            sqlBuffer
                    .append(" SELECT mobile.c_model AS model,mobile.c_os_name AS osName, ");
            sqlBuffer
                    .append(" mobile.c_os_version AS osVersion,mobile.c_chip_code AS chipCode,mobile.c_imei AS imei,asset.c_card_no AS cardno, c_sn_no AS snNo ");
            sqlBuffer.append(" FROM t_asset_mobiles_info mobile ");
            sqlBuffer.append(" JOIN t_asset_info asset ON asset.n_id = mobile.n_asset_id ");

            sqlBuffer.append(" WHERE asset.c_asset_identify IN (:assetIdentify)");
            sqlParameterSource.addValue("assetIdentify", assetIdentifyList);

            return queryForList(sqlBuffer.toString(), sqlParameterSource,
                    BeanPropertyRowMapper.newInstance(AmsAssetMobilesInfo.class));
        } else {
            return new ArrayList<AmsAssetMobilesInfo>();
        }
    }
}
