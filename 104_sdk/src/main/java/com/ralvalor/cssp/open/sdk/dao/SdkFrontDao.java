/*
 * Builds and runs named-parameter SQL for the SDK front end: current SDK rows in t_sdk_info joined
 * to t_sdk_extend_info, past versions in t_sdk_history_info, and app-to-SDK links in t_app_sdk.
 * Each method builds its SQL in a StringBuffer and appends optional AND clauses, each paired with
 * a matching MapSqlParameterSource entry. It then passes both to a query or execute helper
 * inherited from BaseJdbcDao. Typed results come from BeanPropertyRowMapper, which matches column
 * aliases to bean properties; the other methods return rows as maps. The class keeps no state
 * between calls.
 */
package com.ralvalor.cssp.open.sdk.dao;

import com.ralvalor.cssp.open.bean.APICondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Marked as a Spring repository so it can be injected; it declares no fields of its own.
 */
@Repository
public class SdkFrontDao extends BaseJdbcDao {

    /**
     * 查询sdk下载次数
     * @param sdkId sdk编号
     * @param isLastest 是否最新
     * @return 下载次数
     */
    public Long queryCountDownloads(String sdkId, String version, Boolean isLastest) {
        // isLastest picks the table: the current row is found by sdkId alone and version is
        // ignored, while a history row needs both sdkId and version. The Boolean is unboxed, so it
        // must not be null.
        if (isLastest){
            String sql = "SELECT n_download_count FROM t_sdk_info WHERE c_sdk_id = :sdkId";
            MapSqlParameterSource sdkParames = new MapSqlParameterSource();
            sdkParames.addValue("sdkId", sdkId);
            return queryForLong(sql, sdkParames);
        } else {
            String sql = "SELECT n_download_count FROM t_sdk_history_info WHERE c_sdk_id = :sdkId AND c_version = :version ";
            MapSqlParameterSource sdkParames = new MapSqlParameterSource();
            sdkParames.addValue("sdkId", sdkId);
            sdkParames.addValue("version", version);
            return queryForLong(sql, sdkParames);
        }
    }


    /**
     * 修改sdk下载次数
     * @param countDownload 下载次数
     * @param sdkId sdk编号
     * @param isLastest 是否最新
     */
    public void updateCountDownloads(Long countDownload, String sdkId, String version, Boolean isLastest) {
        // Both branches bind the same three parameters, and both match on c_version, so the
        // current-table update changes nothing unless version equals the stored current version.
        // The count is overwritten rather than incremented in SQL, so the caller must pass the
        // final value.
        if (isLastest) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("UPDATE t_sdk_info SET n_download_count = :countDownload ")
                    .append("WHERE c_sdk_id =:sdkId AND c_version =:version ");
            MapSqlParameterSource sdkParames = new MapSqlParameterSource();
            sdkParames.addValue("countDownload", countDownload);
            sdkParames.addValue("sdkId", sdkId);
            sdkParames.addValue("version", version);
            executeSql(sqlBuffer.toString(), sdkParames);
        } else {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("UPDATE t_sdk_history_info SET n_download_count = :countDownload ")
                    .append("WHERE c_sdk_id =:sdkId AND c_version =:version ");
            MapSqlParameterSource sdkParames = new MapSqlParameterSource();
            sdkParames.addValue("countDownload", countDownload);
            sdkParames.addValue("sdkId", sdkId);
            sdkParames.addValue("version", version);
            executeSql(sqlBuffer.toString(), sdkParames);
        }
    }

    /**
     * 最新sdk查询
     * @param sdkAuthority sdk权限标识
     * @param flag true：同时查询文件路径
     * @return List<SdkInfoCondition>
     */
    public List<SdkInfoCondition> getLatestSdksByName(String sdkId, Integer sdkAuthority, Boolean flag) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.n_platform platform, info.c_platform_version platformVersion, info.c_version version, ")
                .append("info.c_zip_hashval zipHashVal, info.c_exp_hashval1 expHashval1, info.c_exp_hashval2 expHashval2, info.c_introduction introduction, info.c_content content, ");
        // flag adds the four file path columns; without it those properties stay unset on the
        // returned beans. flag is unboxed, so it must not be null.
        if (flag) {
            sqlBuffer.append("extend.c_zip_path zipPath, extend.c_exp_path1 expPath1,  extend.c_exp_path2 expPath2, extend.c_api_path apiPath, ");
        }
        // The LEFT JOIN keeps SDKs that have no extend row; their logo, path and introduction
        // columns come back null.
        sqlBuffer.append(" extend.c_logo_path logoPath, info.n_update_time updateTime, info.c_name name, ")
                .append("extend.c_zip_introduction zipInfo, extend.c_exp1_introduction demo1Intro, extend.c_exp2_introduction demo2Intro ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE info.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        //sdk权限
        if (null == sdkAuthority || sdkAuthority.intValue() == 2) {
            // A null authority and 2 both restrict results to authority 2, which is always bound
            // as the literal 2; any other value, e.g. 1, skips the filter and returns active SDKs
            // of every authority.
            sqlBuffer.append("AND info.n_sdk_authority =:sdkAuthority ");
            sqlParam.addValue("sdkAuthority", 2);
        }
        // Parameters bind by name, not position, so adding status after the clause that uses it
        // still works.
        sqlParam.addValue("status", 1);
        //根据sdk编号查询
        if(StringUtils.isNotBlank(sdkId)){
            sqlBuffer.append("AND info.c_sdk_id = :sdkId ");
            sqlParam.addValue("sdkId", sdkId);
        }
        // ORDER BY must follow every optional AND clause, so it is appended last.
        sqlBuffer.append(" ORDER BY info.n_update_time DESC ");

        // The SELECT aliases (sdkId, zipHashVal, demo1Intro, ...) are the names
        // BeanPropertyRowMapper matches against SdkInfoCondition properties; renaming an alias
        // silently leaves that property unset.
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 历史sdk查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限标识
     * @param flag true：同时查询文件路径
     * @return List<SdkInfoCondition>
     */
    public List<SdkInfoCondition> getHistorySdksByName(String sdkId, Integer sdkAuthority, Boolean flag) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.n_platform platform, history.c_platform_version platformVersion, history.c_version version, ")
                .append("history.c_zip_hashval zipHashVal, history.c_exp_hashval1 expHashval1, history.c_exp_hashval2 expHashval2, info.c_introduction introduction, history.c_content content, ")
                .append("history.c_zip_introduction zipInfo, history.c_exp1_introduction demo1Intro, history.c_exp2_introduction demo2Intro, ");
        // Same flag rule as the current-SDK query, but here the path columns come from the history
        // row.
        if(flag) {
            sqlBuffer.append("history.c_zip_path zipPath, history.c_exp_path1 expPath1, history.c_api_path apiPath, history.c_exp_path2 expPath2, ");
        }
        // The RIGHT JOIN keeps history rows that have no matching info row, with name and platform
        // null. When sdkId is given, the filter on info.c_sdk_id drops those rows.
        sqlBuffer.append("history.n_time updateTime, history.c_logo_path logoPath, info.c_name name ")
                .append("FROM t_sdk_info info RIGHT JOIN t_sdk_history_info history ON info.c_sdk_id = history.c_sdk_id ")
                .append("WHERE history.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Status here is the history row's own n_status, not the current SDK's.
        sqlParam.addValue("status", 1);
        //sdk权限
        if (null == sdkAuthority || sdkAuthority.intValue() == 2) {
            // Same null-or-2 rule as getLatestSdksByName, applied to the history row's authority.
            sqlBuffer.append("AND history.n_sdk_authority =:sdkAuthority ");
            sqlParam.addValue("sdkAuthority", 2);
        }
        if(StringUtils.isNotBlank(sdkId)){
            sqlBuffer.append("AND info.c_sdk_id = :sdkId ");
            sqlParam.addValue("sdkId", sdkId);
        }
        sqlBuffer.append("ORDER BY history.n_update_time DESC ");
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 根据用户Id获取其应用关联的sdk
     * @param userId
     * @return
     */
    public List<Map<String, Object>> getSdksByUserId(Long userId) {
        // The INNER JOIN keeps only apps that have at least one linked SDK. The LEFT JOINs keep
        // links whose SDK or extend row is missing, with name, platform or logoPath null. There is
        // one row per app-SDK link, so an SDK used by two apps appears twice.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT appSdk.n_sdk_update sdkUpdate, appSdk.c_sdk_id sdkId, sdk.c_name name, sdk.n_platform platform, extend.c_logo_path logoPath, app.c_app_id appId  ")
                .append("FROM t_app_info app INNER JOIN t_app_sdk appSdk ON app.c_app_id = appSdk.c_app_id ")
                .append("LEFT JOIN t_sdk_info sdk ON appSdk.c_sdk_id = sdk.c_sdk_id ")
                .append("LEFT JOIN t_sdk_extend_info extend ON sdk.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE app.n_dev_id = :devId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // The user id is matched against the app's n_dev_id column.
        sqlParam.addValue("devId", userId);
        // No row mapper is passed, so rows come back as maps and callers read the aliased columns
        // by name.
        return queryForList(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 取消更新标志
     * @param sdkId
     * @param appId
     */
    public void removeUpdateFlag(String sdkId, String appId) {
        // Sets n_sdk_update to 1 only on the link row that matches both sdkId and appId.
        String sql =    "UPDATE t_app_sdk SET n_sdk_update =:sdkUpdate WHERE c_sdk_id = :sdkId AND c_app_id =:appId ";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkUpdate", 1);
        sqlParam.addValue("sdkId", sdkId);
        sqlParam.addValue("appId", appId);
        this.executeSql(sql, sqlParam);
    }

    /**
     * 最新api查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限
     * @return List<APICondition>
     */
    public List<APICondition> getLatestApiBySdkId(String sdkId, Integer sdkAuthority) {
        StringBuffer sqlBuffer = new StringBuffer();
        // Reads the current SDK's API markdown path with no status filter.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_version version, extend.c_api_md apiMdPath, info.c_introduction introduction, info.c_content content ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE info.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Unlike the null-or-2 rule used elsewhere, a null authority adds no filter here; only
        // exactly 2 does, and the given value is bound.
        if (null != sdkAuthority && sdkAuthority.intValue() == 2) {
            sqlBuffer.append("AND info.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        }
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(APICondition.class));
    }

    /**
     * 历史api查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限标识（为2时按权限过滤）
     * @param latestAuthority true：查询除最新版本以外历史api文档，false：查询包括最新版本以内历史api文档
     * @return List<APICondition>
     */
    public List<APICondition> getHistoryApisBySdkId(String sdkId, Integer sdkAuthority, Boolean latestAuthority) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_version version, c_api_md apiMdPath, c_content content ")
                .append("FROM t_sdk_history_info WHERE c_sdk_id =:sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // latestAuthority is read only inside this branch, so it may be null when the authority is
        // not 2. Inside the branch it is unboxed and must not be null.
        if (null != sdkAuthority && sdkAuthority.intValue() == 2) {
            sqlBuffer.append("AND n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
            //查询除最新版本以外历史api文档
            if (latestAuthority) {
                // The subquery reuses :sdkId and :sdkAuthority, since a named parameter may appear
                // more than once. It drops the authority-2 row with the largest n_id for this SDK;
                // for example, ids 3, 7 and 9 leave 3 and 7.
                sqlBuffer.append("AND n_id <> (SELECT MAX(history.n_id) FROM t_sdk_history_info history ")
                        .append("WHERE history.c_sdk_id =:sdkId AND history.n_sdk_authority = :sdkAuthority) ");
            }
        }
        // The leading space keeps ORDER BY separate whichever clause came before it.
        sqlBuffer.append(" ORDER BY n_update_time DESC ");
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(APICondition.class));
    }

    /**
     * 前台最新sdk列表查询
     * @param codeList sdk名称
     * @return List<SdkInfoCondition>
     */
    public List<SdkInfoCondition> getAllSDK(List<String> codeList) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.n_platform platform, info.c_platform_version platformVersion, info.c_version version, ")
                .append("info.c_introduction introduction, info.c_content content, info.n_sdk_authority sdkAuthority, ")
                .append("extend.c_logo_path logoPath, info.c_name name ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE info.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 1);
        // A null list means no name filter, so every active SDK is returned. An empty list returns
        // an empty result without querying, because an IN list with no values is not valid SQL.
        if (null != codeList) {
            if (codeList.size() == 0) return new ArrayList<SdkInfoCondition>();
            sqlBuffer.append("AND info.c_name IN (:nameList) ");
            // Spring expands the list parameter into one placeholder per element inside IN (...).
            sqlParam.addValue("nameList", codeList);
        }
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 根据sdk编号列表查询权限为2的历史sdk
     * @param sdkIdList sdk编号列表
     * @return List<SdkInfoCondition>
     */
    public List<SdkInfoCondition> getHistoryOutSDK(List<String> sdkIdList){
        // Lists authority-2 history rows for the given SDK ids, together with current name,
        // platform and introduction.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, info.c_introduction introduction, ")
                .append("history.c_content content, history.n_sdk_authority sdkAuthority, history.c_logo_path logoPath ")
                .append("FROM t_sdk_history_info history LEFT JOIN t_sdk_info info ON history.c_sdk_id = info.c_sdk_id ")
                .append("WHERE info.n_status = :status AND  history.n_sdk_authority = :sdkAuthority ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 1);
        sqlParam.addValue("sdkAuthority", 2);
        if (null != sdkIdList) {
            // Both a null list and an empty list return an empty list; only a non-empty list runs
            // the query.
            if (sdkIdList.size() == 0) return new ArrayList<SdkInfoCondition>();
            sqlBuffer.append("AND history.c_sdk_id IN (:sdkList) ");
            sqlParam.addValue("sdkList", sdkIdList);
            // GROUP BY must come before ORDER BY, so these two appends must stay in this order.
            // The grouping collapses the matches to one row per platform.
            sqlBuffer.append(" GROUP BY info.n_platform ");
            sqlBuffer.append(" ORDER BY history.n_update_time DESC ");

            return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
        }
        return new ArrayList<SdkInfoCondition>();
    }


    /**
     * 最新历史api查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限
     * @return List<APICondition>
     */
    public List<APICondition> getLatestHistoryApiBySdkId(String sdkId, Integer sdkAuthority) {
        // The outer query matches only the n_id returned by the subquery, that is, the largest
        // n_id among this SDK's history rows.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_version version, c_api_md apiMdPath, c_content content ")
                .append("FROM t_sdk_history_info ")
                .append("WHERE n_id = (SELECT MAX(history.n_id) FROM t_sdk_history_info history WHERE history.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Both branches close the subquery parenthesis opened above. The authority clause sits
        // inside that parenthesis, so it limits which row counts as newest rather than filtering
        // the outer result.
        if (null != sdkAuthority && sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND history.n_sdk_authority = :sdkAuthority ) ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        } else {
            sqlBuffer.append(")");
        }
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(APICondition.class));
    }

    /**
     * 前台最新sdk列表查询
     * @param name sdk名称
     * @return List<SdkInfoCondition>
     */
    public List<SdkInfoCondition> getAllSDK(String name) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.n_platform platform, info.c_platform_version platformVersion, info.c_version version, ")
                .append("info.c_introduction introduction, info.c_content content, info.n_sdk_authority sdkAuthority, ")
                .append("extend.c_logo_path logoPath, info.c_name name ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE info.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 1);
        //sdk名称
        if(StringUtils.isNotBlank(name)){
            // A blank name skips the filter. Otherwise the name is matched by LIKE against
            // dictionary entries whose parent code is sdkName, and their c_code values are
            // compared with the SDK's c_name.
            sqlBuffer.append("AND info.c_name IN (SELECT c_code FROM t_dic WHERE c_parent_code = \"sdkName\" AND c_name LIKE :name ESCAPE '/' ) ");
            // The slash is escaped first; if it were escaped last, the slashes added for % and _
            // would be doubled again. For example, "a_b%" becomes "a/_b/%" and is bound as
            // "%a/_b/%%", so _ and % in the input match literally.
            name = name.replaceAll("/", "//");
            name = name.replaceAll("%", "/%");
            name = name.replaceAll("_", "/_");
            sqlParam.addValue("name", "%"+name+"%");
        }
        sqlBuffer.append(" ORDER BY info.n_update_time DESC ");
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 概要文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限标识
     * @return Map<String, Object>
     */
    public Map<String, Object> getSdkSummaryBySdkId(String sdkId, Integer sdkAuthority) {
        StringBuffer sqlBuffer = new StringBuffer();
        // Returns the summary HTML path of the current SDK; the LEFT JOIN gives summaryPathHtml
        // null when there is no extend row.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, extend.c_summary_path_html summaryPathHtml ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id WHERE info.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // A null authority and 2 both restrict results to authority-2 SDKs; any other value adds
        // no filter.
        if (null == sdkAuthority || sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND info.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", 2);
        }
        sqlParam.addValue("sdkId", sdkId);
        return queryForMap(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 新手上路文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限标识
     * @return Map<String, Object>
     */
    public Map<String, Object> getSdkNewGuideBySdkId(String sdkId, Integer sdkAuthority) {
        StringBuffer sqlBuffer = new StringBuffer();
        // The newGuideHtml alias is read from the c_new_guide_md column.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, extend.c_new_guide_md newGuideHtml ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id WHERE info.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Same null-or-2 authority rule as the summary query above.
        if (null == sdkAuthority || sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND info.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", 2);
        }
        sqlParam.addValue("sdkId", sdkId);
        return queryForMap(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 最新开发文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限标识
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> getLatestDevGuideBySdkId(String sdkId, Integer sdkAuthority) {
        // Current dev-guide lookup; like getLatestApiBySdkId, only an authority of exactly 2
        // filters, and a null authority does not.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_version version, extend.c_dev_guide_md devGuideMd, info.c_introduction introduction, info.c_content content ")
                .append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ")
                .append("WHERE info.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        if (null != sdkAuthority && sdkAuthority.intValue() == 2) {
            sqlBuffer.append("AND info.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        }
        return queryForList(sqlBuffer.toString(), sqlParam);
    }


    /**
     * 最新历史开发文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限
     */
    public List<Map<String, Object>> getLatestHistoryDevGuideBySdkId(String sdkId, Integer sdkAuthority) {
        // Returns the dev guide of the history row with the largest n_id for the SDK, optionally
        // among authority-2 rows only.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_version version, c_dev_guide_md devGuideMd, c_content content ")
                .append("FROM t_sdk_history_info ")
                .append("WHERE n_id = (SELECT MAX(history.n_id) FROM t_sdk_history_info history WHERE history.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Each branch closes the subquery, and the authority clause stays inside it so it shapes
        // which row is chosen as newest.
        if (null != sdkAuthority && sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND history.n_sdk_authority = :sdkAuthority ) ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        } else {
            sqlBuffer.append(")");
        }
        return queryForList(sqlBuffer.toString(), sqlParam);
    }





    /**
     * 历史开发文档查询
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> getLatestHistoryDevGuidesBySdkId(String sdkId, Integer sdkAuthority, Boolean latestAuthority) {
        // Lists an SDK's history dev guides, newest update first.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_version version, c_dev_guide_md devGuideMd, c_content content ")
                .append("FROM t_sdk_history_info WHERE c_sdk_id =:sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Here a null authority also triggers the authority-2 filter, unlike
        // getHistoryApisBySdkId. latestAuthority is then unboxed, so it must be non-null whenever
        // the authority is null or 2.
        if (null == sdkAuthority || sdkAuthority.intValue() == 2) {
            sqlBuffer.append("AND n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", 2);
            //查询除最新版本以外历史开发文档
            if (latestAuthority) {
                // Excludes the authority-2 history row with the largest n_id, leaving only the
                // older versions.
                sqlBuffer.append("AND n_id <> (SELECT MAX(history.n_id) FROM t_sdk_history_info history ")
                        .append("WHERE history.c_sdk_id =:sdkId AND history.n_sdk_authority = :sdkAuthority) ");
            }
        }
        sqlBuffer.append(" ORDER BY n_update_time DESC ");
        return queryForList(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 历史概要文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限
     * @return Map<String, Object>
     */
    public Map<String, Object> getSdkHistorySummaryBySdkId(String sdkId, Integer sdkAuthority) {
        // Returns the summary path of the history row with the largest n_id for the SDK.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_summary_path_html summaryPathHtml ")
                .append("FROM t_sdk_history_info  WHERE  n_id = (SELECT MAX(history.n_id) FROM ")
                .append("t_sdk_history_info history WHERE history.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // intValue() is called on sdkAuthority directly, so it must be non-null here, and only 2
        // adds the filter.
        if (sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND history.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        }
        // The closing parenthesis is appended after the optional clause, so the authority check
        // stays inside the subquery.
        sqlBuffer.append(")");
        sqlParam.addValue("sdkId", sdkId);
        return queryForMap(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 历史新手上路文档查询
     * @param sdkId sdk编号
     * @param sdkAuthority sdk权限
     * @return Map<String, Object>
     */
    public Map<String, Object> getSdkHistoryNewGuideBySdkId(String sdkId, Integer sdkAuthority) {
        // Reads the new-guide markdown path of the newest history row, returned under the
        // newGuideHtml key.
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT c_sdk_id sdkId, c_new_guide_md newGuideHtml ")
                .append("FROM t_sdk_history_info  WHERE  n_id = (SELECT MAX(history.n_id) FROM ")
                .append("t_sdk_history_info history WHERE history.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // As in the history summary query, sdkAuthority must be non-null and only 2 narrows the
        // subquery.
        if (sdkAuthority.intValue() == 2) {
            sqlBuffer.append(" AND history.n_sdk_authority = :sdkAuthority ");
            sqlParam.addValue("sdkAuthority", sdkAuthority);
        }
        sqlBuffer.append(")");
        sqlParam.addValue("sdkId", sdkId);
        return queryForMap(sqlBuffer.toString(), sqlParam);
    }

}
