/*
 * Stores and reads SDK records spread over several tables: t_sdk_info holds the current version of
 * each SDK, t_sdk_extend_info its file paths and guide documents, t_sdk_history_info older
 * versions, t_sdk_unshelve_info versions waiting to go up, and t_app_sdk the links from apps to
 * SDKs. Every method builds its own SQL text with named parameters and runs it through the
 * inherited executeSql, queryForList, queryForLong or queryForObject, so the class keeps no state
 * between calls. The status values in use are 1 on the rows the published queries filter for, 2 on
 * rows written by insertUnShelveVer, and 3 on rows written by the delete methods. updateSdkVer
 * overwrites the current row in place and keeps no copy, so a caller that wants the replaced
 * version kept must store it with insertHistoryVer first.
 */
package com.ralvalor.cssp.open.sdk.dao;

import com.ralvalor.cssp.open.bean.AppSDKCondition;
import com.ralvalor.cssp.open.bean.SdkInfoCondition;
import com.ralvalor.cssp.open.bean.SdkQueryCondition;
import com.ralvalor.cssp.open.service.sdk.entity.TSdkInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * @Description: SDK 扩展库 接口层
 */

@Repository
public class SdkInfoDao extends BaseJdbcDao {

    /**
     * 添加SDK信息
     */
    public void saveSdkInfo(SdkInfoCondition condition){
        // Writes one row into t_sdk_info and one into t_sdk_extend_info under the same sdkId, in
        // that order, each by a separate executeSql call. Both statements are built the same way:
        // a fixed column list, optional columns, then a VALUES list that must mirror it.
        StringBuffer sdkInfoSQL = new StringBuffer();
        // Columns and VALUES placeholders are matched by position, not by name, so a column added
        // to this list needs its placeholder at the same place in the VALUES text below.
        sdkInfoSQL.append("INSERT INTO t_sdk_info (c_sdk_id, c_name, n_platform, n_sdk_authority, c_platform_version, ")
                .append("n_status, c_copyright, c_internal_version,  c_version, c_prepose_version, c_zip_hashval, ")
                .append("c_exp_hashval1, c_introduction, n_time, n_operate_id, n_download_count, n_update_time ");
        MapSqlParameterSource sdkInfoSQLParames = new MapSqlParameterSource();
        // The second hash column is only named when expHashVal2 is non-blank; a null, empty or
        // all-space value leaves c_exp_hashval2 out of the insert.
        if (StringUtils.isNotBlank(condition.getExpHashVal2())){
            sdkInfoSQL.append(",c_exp_hashval2 ");
        }
        sdkInfoSQL.append(") ");
        sdkInfoSQL.append("VALUES(:sdkId, :name, :platform, :sdkAuthority, :platformVersion, :status, :copyright, :internalVersion, ").
                append(":version, :preposeVersion, :zipHashval, :expHashval1, :introduction, :time, ").
                append(":operateId, :downloadCount, :updateTime ");
        // This repeats the test above so the placeholder and its binding appear exactly when the
        // column did; if the two tests ever differ, the column and value counts no longer match.
        if (StringUtils.isNotBlank(condition.getExpHashVal2())){
            sdkInfoSQL.append(", :expHashval2  ");
            sdkInfoSQLParames.addValue("expHashval2", condition.getExpHashVal2());
        }
        sdkInfoSQL.append(") ");
        // Bindings are looked up by name, so the order of these addValue calls has no effect on
        // the SQL.
        sdkInfoSQLParames.addValue("sdkId", condition.getSdkId());
        sdkInfoSQLParames.addValue("name", condition.getName());
        sdkInfoSQLParames.addValue("platform", condition.getPlatform());
        sdkInfoSQLParames.addValue("platformVersion", condition.getPlatformVersion());
        sdkInfoSQLParames.addValue("sdkAuthority", condition.getSdkAuthority());
        sdkInfoSQLParames.addValue("status", condition.getStatus());
        sdkInfoSQLParames.addValue("copyright", condition.getCopyright());
        sdkInfoSQLParames.addValue("internalVersion", condition.getInternalVersion());
        sdkInfoSQLParames.addValue("version", condition.getVersion());
        sdkInfoSQLParames.addValue("preposeVersion", condition.getPreposeVersion());
        sdkInfoSQLParames.addValue("zipHashval", condition.getZipHashVal());
        sdkInfoSQLParames.addValue("expHashval1", condition.getExpHashVal1());
        sdkInfoSQLParames.addValue("introduction", condition.getIntroduction());
        sdkInfoSQLParames.addValue("time", condition.getTime());
        sdkInfoSQLParames.addValue("operateId", condition.getOperateId());
        sdkInfoSQLParames.addValue("downloadCount", condition.getDownloadCount());
        // n_update_time is bound from getTime, the same value as n_time, so a newly saved SDK
        // starts with equal creation and update times.
        sdkInfoSQLParames.addValue("updateTime", condition.getTime());
        this.executeSql(sdkInfoSQL.toString(), sdkInfoSQLParames);

        // The extend row carries the download paths, the two demo introductions and the guide
        // documents with their per-document update times.
        StringBuffer sdkExtendSQL = new StringBuffer();
        sdkExtendSQL.append("INSERT INTO t_sdk_extend_info (c_sdk_id, c_zip_path, c_exp_path1, c_logo_path, ")
                .append("c_zip_introduction, c_exp1_introduction, c_summary_path, c_new_guide, ")
                .append("c_dev_guide, c_summary_path_html, c_dev_guide_md, c_new_guide_md, ")
                .append("n_summary_update_time, n_new_guide_update_time, n_dev_guide_update_time, n_api_update_time ");
        // The presence of the second demo is judged by expHashVal2, not by its path: with
        // expHashVal2 set and expPath2 null, c_exp_path2 is still written, as null.
        if (StringUtils.isNotBlank(condition.getExpHashVal2())){
            sdkExtendSQL.append(",c_exp_path2 ");
            sdkExtendSQL.append(", c_exp2_introduction ");
        }
        // The API document path and its markdown are each added only when non-blank, independently
        // of each other and of the second demo.
        if (StringUtils.isNotBlank(condition.getApiPath())){
            sdkExtendSQL.append(",c_api_path ");
        }
        if (StringUtils.isNotBlank(condition.getApiMd())){
            sdkExtendSQL.append(",c_api_md ");
        }
        // Closes the column list before VALUES; the optional columns above must all be appended
        // before this point.
        sdkExtendSQL.append(" )");
        sdkExtendSQL.append("VALUES (:sdkId, :zipPath, :expPath1, :logoPath, ")
                .append(":zipIntro, :exp1Intro, :summaryPath, :newGuide, :devGuide, ")
                .append(":summaryPathHtml, :devGuideMd, :newGuideMd, :summaryUpdateTime, ")
                .append(":newGuideUpdateTime, :devGuideUpdateTime, :apiUpdateTime ");
        // The VALUES text below appends the optional placeholders in the same order the columns
        // were added: second-demo pair, then apiPath, then apiMd. Example: with only apiMd
        // non-blank, the columns end with n_api_update_time ,c_api_md and the values end with
        // :apiUpdateTime , :apiMd.
        MapSqlParameterSource sdkExtendSQLParames = new MapSqlParameterSource();
        if (StringUtils.isNotBlank(condition.getExpHashVal2())){
            // Two placeholders for the two columns added at the second-demo step; the introduction
            // is bound under the name Demo2Info, which only has to agree with this placeholder.
            sdkExtendSQL.append(", :expPath2, :Demo2Info ");
            sdkExtendSQLParames.addValue("expPath2", condition.getExpPath2());
            sdkExtendSQLParames.addValue("Demo2Info", condition.getDemo2Intro());
        }
        if (StringUtils.isNotBlank(condition.getApiPath())){
            sdkExtendSQL.append(", :apiPath ");
            sdkExtendSQLParames.addValue("apiPath", condition.getApiPath());
        }
        if (StringUtils.isNotBlank(condition.getApiMd())){
            sdkExtendSQL.append(", :apiMd ");
            sdkExtendSQLParames.addValue("apiMd", condition.getApiMd());
        }
        sdkExtendSQL.append(" )");
        // The sixteen fixed placeholders are bound on every call; values that are null on the
        // condition are written as null.
        sdkExtendSQLParames.addValue("sdkId", condition.getSdkId());
        sdkExtendSQLParames.addValue("zipPath", condition.getZipPath());
        sdkExtendSQLParames.addValue("expPath1", condition.getExpPath1());
        sdkExtendSQLParames.addValue("logoPath", condition.getLogoPath());
        sdkExtendSQLParames.addValue("zipIntro", condition.getZipInfo());
        sdkExtendSQLParames.addValue("exp1Intro", condition.getDemo1Intro());
        sdkExtendSQLParames.addValue("summaryPath", condition.getSummaryPath());
        sdkExtendSQLParames.addValue("newGuide", condition.getNewGuide());
        sdkExtendSQLParames.addValue("devGuide", condition.getDevGuide());
        sdkExtendSQLParames.addValue("summaryPathHtml", condition.getSummaryPathHtml());
        sdkExtendSQLParames.addValue("devGuideMd", condition.getDevGuideMd());
        sdkExtendSQLParames.addValue("newGuideMd", condition.getNewGuideMd());
        sdkExtendSQLParames.addValue("summaryUpdateTime", condition.getSummaryUpdateTime());
        sdkExtendSQLParames.addValue("newGuideUpdateTime", condition.getNewGuideUpdateTime());
        sdkExtendSQLParames.addValue("devGuideUpdateTime", condition.getDevGuideUpdateTime());
        sdkExtendSQLParames.addValue("apiUpdateTime", condition.getApiUpdateTime());
        // Runs the extend insert after the t_sdk_info insert, using the same sdkId binding so the
        // two rows join on c_sdk_id.
        this.executeSql(sdkExtendSQL.toString(), sdkExtendSQLParames);
    }

    /**
     * 查询已发布sdk列表 的总数
     */
    public Long queryPublishedSdkCount(SdkQueryCondition condition){
        // Counts published rows (n_status 1) under the same optional filters as
        // queryPublishedSdkList, so the two must be changed together or page totals stop matching
        // the listed rows.
        StringBuffer sqlBuffer  = new StringBuffer("SELECT COUNT(n_id) FROM t_sdk_info WHERE n_status = 1 ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();

        // A null or non-positive platform means no platform filter, so 0 lists every platform.
        if (null != condition.getPlatform() && condition.getPlatform() > 0){
            sqlBuffer.append("AND n_platform = :platform ");
            sqlParam.addValue("platform", condition.getPlatform());
        }
        // The platform version must match exactly; blank means no filter.
        if (StringUtils.isNotBlank(condition.getPlatformVersion())){
            sqlBuffer.append("AND c_platform_version = :platformVersion ");
            sqlParam.addValue("platformVersion", condition.getPlatformVersion());
        }
        if (StringUtils.isNotBlank(condition.getCopyright())){
            String copyright = condition.getCopyright();
            sqlBuffer.append("AND c_copyright LIKE :copyright ESCAPE '/' ");
            // Slashes are doubled before % and _ are escaped; done the other way round, the
            // slashes just added in front of % and _ would be doubled too. Example: 50%_off
            // becomes 50/%/_off and is bound as %50/%/_off%, matching the literal text anywhere in
            // c_copyright.
            copyright = copyright.replaceAll("/", "//");
            copyright = copyright.replaceAll("%", "/%");
            copyright = copyright.replaceAll("_", "/_");
            sqlParam.addValue("copyright", "%"+copyright+"%");
        }
        if (StringUtils.isNotBlank(condition.getKeyword())) {
            String keyword = condition.getKeyword();
            // A keyword matches an SDK when a t_dic entry under parent code sdkName has a display
            // name containing it and that entry's code equals c_name, or when c_copyright contains
            // it; the same escaped :keyword value feeds both LIKE tests.
            sqlBuffer.append("AND( c_name IN (SELECT c_code FROM t_dic WHERE c_parent_code = \"sdkName\" AND c_name LIKE :keyword ESCAPE '/' ) ");
            sqlBuffer.append("OR c_copyright LIKE :keyword ESCAPE '/' )");
            keyword = keyword.replaceAll("/", "//");
            keyword = keyword.replaceAll("%", "/%");
            keyword = keyword.replaceAll("_", "/_");
            sqlParam.addValue("keyword", "%"+keyword+"%");
        }
        sqlBuffer.append(" ORDER BY n_time, n_update_time DESC ");
        // queryForLong hands back the single COUNT value.
        return queryForLong(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 查询已发布sdk列表
     */
    public List<SdkInfoCondition> queryPublishedSdkList(Long pageNo, int pageSize, SdkQueryCondition condition){
        // Lists one page of published SDKs with the columns aliased to SdkInfoCondition property
        // names, newest n_update_time first.
        StringBuffer sqlBuffer  = new StringBuffer("SELECT c_sdk_id sdkId, c_name name, n_platform platform, c_copyright copyright, ").
                append("c_platform_version platformVersion, c_version version, n_download_count downloadCount, n_status status, n_update_time updateTime ").
        append("FROM t_sdk_info WHERE n_status = 1  ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();

        // The filters from here to the keyword block are the same as in queryPublishedSdkCount.
        if (null != condition.getPlatform() && condition.getPlatform() > 0){
            sqlBuffer.append("AND n_platform = :platform ");
            sqlParam.addValue("platform", condition.getPlatform());
        }
        if (StringUtils.isNotBlank(condition.getPlatformVersion())){
            sqlBuffer.append("AND c_platform_version = :platformVersion ");
            sqlParam.addValue("platformVersion", condition.getPlatformVersion());
        }
        if (StringUtils.isNotBlank(condition.getCopyright())){
            String copyright = condition.getCopyright();
            sqlBuffer.append("AND c_copyright LIKE :copyright ESCAPE '/' ");
            // Slash first, then % and _, so the escape characters added later are not themselves
            // doubled.
            copyright = copyright.replaceAll("/", "//");
            copyright = copyright.replaceAll("%", "/%");
            copyright = copyright.replaceAll("_", "/_");
            sqlParam.addValue("copyright", "%"+copyright+"%");
        }
        if (StringUtils.isNotBlank(condition.getKeyword())) {
            String keyword = condition.getKeyword();
            sqlBuffer.append("AND( c_name IN (SELECT c_code FROM t_dic WHERE c_parent_code = \"sdkName\" AND c_name LIKE :keyword ESCAPE '/' ) ");
            sqlBuffer.append("OR c_copyright LIKE :keyword ESCAPE '/' )");
            keyword = keyword.replaceAll("/", "//");
            keyword = keyword.replaceAll("%", "/%");
            keyword = keyword.replaceAll("_", "/_");
            sqlParam.addValue("keyword", "%"+keyword+"%");
        }
        sqlBuffer.append("ORDER BY n_update_time DESC ");
        // pageNo counts from 1: pageNo 3 with pageSize 20 gives start 40 and LIMIT 40,20, rows 41
        // to 60. pageNo 1 gives offset 0; a pageNo below 1 gives a negative offset, and a null
        // pageNo throws on unboxing.
        Long start = ( pageNo - 1 ) * pageSize;
        // LIMIT values are concatenated into the text rather than bound; start and pageSize are
        // numeric here.
        sqlBuffer.append("LIMIT " + start + "," + pageSize );
        // BeanPropertyRowMapper fills SdkInfoCondition properties by matching the column aliases,
        // so renaming an alias silently leaves that property unset.
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 查询未上架sdk列表 的总数
     */
    public Long queryUnShelveSdkCount(SdkQueryCondition condition){
        StringBuffer sqlBuffer  = new StringBuffer();
        // Counts unshelve rows with status 2; the RIGHT JOIN keeps an unshelve row even when no
        // t_sdk_info row shares its sdkId, and an SDK with several pending versions is counted
        // once per row.
        sqlBuffer.append("SELECT COUNT(unshelve.n_id) FROM t_sdk_info info RIGHT JOIN t_sdk_unshelve_info unshelve ").
                append("ON info.c_sdk_id = unshelve.c_sdk_id ").
        append("WHERE unshelve.n_status = 2 ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Null or non-positive platform means no platform filter.
        if (null != condition.getPlatform() && condition.getPlatform() > 0){
            sqlBuffer.append("AND n_platform = :platform ");
            sqlParam.addValue("platform", condition.getPlatform());
        }
        if (StringUtils.isNotBlank(condition.getPlatformVersion())){
            sqlBuffer.append("AND unshelve.c_platform_version = :platformVersion ");
            sqlParam.addValue("platformVersion", condition.getPlatformVersion());
        }
        if (StringUtils.isNotBlank(condition.getCopyright())){
            String copyright = condition.getCopyright();
            sqlBuffer.append("AND info.c_copyright LIKE :copyright ESCAPE '/' ");
            // Same escaping order as the published queries: slash first, then % and _.
            copyright = copyright.replaceAll("/", "//");
            copyright = copyright.replaceAll("%", "/%");
            copyright = copyright.replaceAll("_", "/_");
            sqlParam.addValue("copyright", "%"+copyright+"%");
        }
        if (StringUtils.isNotBlank(condition.getKeyword())) {
            String keyword = condition.getKeyword();
            sqlBuffer.append("AND( info.c_name IN (SELECT c_code FROM t_dic WHERE c_parent_code = \"sdkName\" AND c_name LIKE :keyword ESCAPE '/' ) ");
            sqlBuffer.append("OR info.c_copyright LIKE :keyword ESCAPE '/' )");
            keyword = keyword.replaceAll("/", "//");
            keyword = keyword.replaceAll("%", "/%");
            keyword = keyword.replaceAll("_", "/_");
            sqlParam.addValue("keyword", "%"+keyword+"%");
        }
        sqlBuffer.append("ORDER BY unshelve.n_update_time DESC ");
        // Returns the count as a Long from queryForLong.
        return queryForLong(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 查询未上架sdk列表
     */
    public List<SdkInfoCondition> queryUnShelveSdkList(Long pageNo, int pageSize, SdkQueryCondition condition){
        StringBuffer sqlBuffer  = new StringBuffer("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, info.c_copyright copyright,  ").
                append("unshelve.c_platform_version platformVersion, unshelve.c_version version, unshelve.n_download_count downloadCount, unshelve.n_status status, ").
                append("unshelve.c_internal_version internalVersion, unshelve.c_prepose_version preposeVersion, unshelve.n_update_time updateTime ").
        append("FROM t_sdk_info info RIGHT JOIN t_sdk_unshelve_info unshelve ON info.c_sdk_id = unshelve.c_sdk_id WHERE unshelve.n_status = 2  ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();

        // The filters mirror queryUnShelveSdkCount so its total fits these pages.
        if (null != condition.getPlatform() && condition.getPlatform() > 0){
            sqlBuffer.append("AND n_platform = :platform ");
            sqlParam.addValue("platform", condition.getPlatform());
        }
        if (StringUtils.isNotBlank(condition.getPlatformVersion())){
            sqlBuffer.append("AND unshelve.c_platform_version = :platformVersion ");
            sqlParam.addValue("platformVersion", condition.getPlatformVersion());
        }
        if (StringUtils.isNotBlank(condition.getCopyright())){
            String copyright = condition.getCopyright();
            sqlBuffer.append("AND info.c_copyright LIKE :copyright ESCAPE '/' ");
            // Slash first so the escapes added for % and _ are not doubled.
            copyright = copyright.replaceAll("/", "//");
            copyright = copyright.replaceAll("%", "/%");
            copyright = copyright.replaceAll("_", "/_");
            sqlParam.addValue("copyright", "%"+copyright+"%");
        }
        if (StringUtils.isNotBlank(condition.getKeyword())) {
            String keyword = condition.getKeyword();
            // Keyword matches a dictionary display name under sdkName whose code equals
            // info.c_name, or info.c_copyright.
            sqlBuffer.append("AND( info.c_name IN (SELECT c_code FROM t_dic WHERE c_parent_code = \"sdkName\" AND c_name LIKE :keyword ESCAPE '/' ) ");
            sqlBuffer.append("OR info.c_copyright LIKE :keyword ESCAPE '/' )");
            keyword = keyword.replaceAll("/", "//");
            keyword = keyword.replaceAll("%", "/%");
            keyword = keyword.replaceAll("_", "/_");
            sqlParam.addValue("keyword", "%"+keyword+"%");
        }
        sqlBuffer.append("ORDER BY unshelve.n_update_time DESC ");
        // Same 1-based paging as the published list: pageNo 2 with pageSize 10 gives LIMIT 10,10.
        Long start = ( pageNo - 1 ) * pageSize;
        sqlBuffer.append("LIMIT " + start + "," + pageSize );
        // Rows are mapped into SdkInfoCondition by alias name.
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 查询已发布sdk的最新版本的详细信息
     */
    public SdkInfoCondition queryLatestSDKDetail(String sdkId){
        StringBuffer sqlBuffer = new StringBuffer();
        // Reads the current published version with its extend data; the LEFT JOIN still returns
        // the SDK when it has no extend row, with every extend field null.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, info.c_platform_version platformVersion, ").
                append("info.c_copyright copyright, info.n_sdk_authority sdkAuthority, info.c_introduction introduction, info.c_content content, ").
                append("info.n_download_count downloadCount, info.n_status status, extend.c_zip_path zipPath, info.c_exp_hashval1 expHashval1, info.c_exp_hashval2 expHashval2, ").
                append("info.n_operate_id operateId, extend.c_exp_path1 expPath1, extend.c_exp_path2 expPath2, ").
                append("info.n_update_time updateTime, info.c_internal_version internalVersion, ").
                append("extend.c_api_path apiPath, extend.c_logo_path logoPath,info.c_version version, c_prepose_version preposeVersion, info.n_time time, info.c_zip_hashval zipHashval,  ").
                append("extend.c_api_md apiMd, c_zip_introduction zipInfo, c_exp1_introduction demo1Intro, c_exp2_introduction demo2Intro, ").
                append("c_summary_path summaryPath, c_new_guide newGuide, c_dev_guide devGuide, c_summary_path_html summaryPathHtml, ").
                append("c_new_guide_md newGuideMd, c_dev_guide_md devGuideMd, extend.n_summary_update_time summaryUpdateTime, extend.n_new_guide_update_time newGuideUpdateTime, ").
                append("extend.n_dev_guide_update_time devGuideUpdateTime, extend.n_api_update_time apiUpdateTime ").
        append("FROM t_sdk_info info LEFT JOIN t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ").
        append("WHERE info.c_sdk_id = :sdkId AND info.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Status is fixed at 1, so only a published current row is returned.
        sqlParam.addValue("status", 1);
        // An unknown or unpublished sdkId gives null.
        List<SdkInfoCondition> list = queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
        // When the extend join yields more than one row for the sdkId, only the first is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 查询未上架sdk的详细信息
     */
    public SdkInfoCondition queryUnShelveSDKDetail(String sdkId, Integer status, String version){
        StringBuffer sqlBuffer = new StringBuffer();
        // Identity fields, name and introduction come from t_sdk_info; the version, files, guides
        // and their update times come from the pending row.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, unshelve.c_platform_version platformVersion, ").
                append("info.c_copyright copyright, unshelve.n_sdk_authority sdkAuthority, info.c_introduction introduction, unshelve.c_content content, ").
                append("unshelve.n_download_count downloadCount, unshelve.n_status status, unshelve.c_zip_path zipPath, unshelve.c_zip_path zipPath, ").
                append("unshelve.c_exp_path1 expPath1, unshelve.c_exp_path2 expPath2,  unshelve.n_operate_id operateId, unshelve.c_zip_introduction zipInfo,").
                append("unshelve.c_api_path apiPath, unshelve.c_exp_hashval1 expHashVal1, unshelve.c_exp_hashval2 expHashVal2, ").
                append("unshelve.c_exp1_introduction demo1Intro, unshelve.c_exp2_introduction demo2Intro, unshelve.c_summary_path summaryPath, ").
                append("unshelve.c_new_guide newGuide, unshelve.c_dev_guide devGuide,  unshelve.c_zip_hashval zipHashval, ").
                append("unshelve.c_logo_path logoPath, unshelve.c_version version, unshelve.c_internal_version internalVersion, unshelve.c_prepose_version preposeVersion, ").
                append("unshelve.c_new_guide_md newGuideMd, unshelve.c_dev_guide_md devGuideMd, unshelve.c_api_md apiMd, unshelve.c_summary_path_html summaryPathHtml, unshelve.n_summary_update_time summaryUpdateTime, unshelve.n_new_guide_update_time newGuideUpdateTime, ").
                append("unshelve.n_dev_guide_update_time devGuideUpdateTime, unshelve.n_api_update_time apiUpdateTime ").
        append("FROM t_sdk_info info LEFT JOIN t_sdk_unshelve_info unshelve ON info.c_sdk_id = unshelve.c_sdk_id ").
        append("WHERE info.c_sdk_id = :sdkId AND unshelve.c_version  = :version AND unshelve.n_status = :status ");
        // The WHERE clause tests unshelve columns, so a t_sdk_info row without a matching pending
        // row is filtered out and the LEFT JOIN acts like an inner join.
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        sqlParam.addValue("version", version);
        // The status is the caller's choice; insertUnShelveVer writes 2, so passing 2 finds rows
        // it stored.
        sqlParam.addValue("status", status);
        // The result is whatever the inherited queryForObject yields for the matched row, mapped
        // by alias into SdkInfoCondition.
        return queryForObject(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 查询已发布sdk的历史版本详细信息
     */
    public SdkInfoCondition queryHistorySDKDetail(String sdkId, Integer status, String version){
        StringBuffer sqlBuffer = new StringBuffer();
        // Reads one stored older version: identity, name and introduction from t_sdk_info,
        // everything version-specific from the history row.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, history.c_platform_version platformVersion, ").
                append("info.c_copyright copyright, history.n_sdk_authority sdkAuthority, info.c_introduction introduction, history.c_content content, ").
                append("history.n_download_count downloadCount, history.n_status status, history.c_zip_path zipPath, ").
                append("history.c_exp_path1 expPath1, history.c_exp_path2 expPath2, history.c_exp_hashval1 expHashVal1, history.c_exp_hashval2 expHashVal2, ").
                append("history.c_api_path apiPath, history.n_operate_id operateId, history.c_zip_introduction zipInfo, ").
                append("history.c_exp1_introduction demo1Intro, history.c_exp2_introduction demo2Intro, history.c_summary_path summaryPath, ").
                append("history.c_new_guide newGuide, history.c_dev_guide devGuide,  ").
                append("history.c_logo_path logoPath, history.c_zip_hashval zipHashval, history.n_time time, history.n_update_time updateTime, ").
                append("history.c_version version, history.c_internal_version internalVersion, history.c_prepose_version preposeVersion, ").
                append("history.c_new_guide_md newGuideMd, history.c_dev_guide_md devGuideMd, history.c_api_md apiMd, history.c_summary_path_html summaryPathHtml, history.n_summary_update_time summaryUpdateTime, history.n_new_guide_update_time newGuideUpdateTime, ").
                append("history.n_dev_guide_update_time devGuideUpdateTime, history.n_api_update_time apiUpdateTime ").
        append("FROM t_sdk_info info LEFT JOIN t_sdk_history_info history ON info.c_sdk_id = history.c_sdk_id ").
        append("WHERE info.c_sdk_id = :sdkId AND history.c_version = :version AND history.n_status = :status ");
        // Conditions on history.c_version and history.n_status make the LEFT JOIN require a
        // history row, so an unknown version yields no row.
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        sqlParam.addValue("version", version);
        // The caller picks the status, so the same method reads published (1) or deleted (3)
        // history versions.
        sqlParam.addValue("status", status);
        // Mapped into SdkInfoCondition by alias name.
        return queryForObject(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 更新已发布sdk版本信息
     */
    public void updateSdkVer(SdkInfoCondition sdkInfo){
        // 更新t_sdk_info 表信息.
        StringBuffer sqlInfoBuffer  = new StringBuffer();
        sqlInfoBuffer.append("UPDATE t_sdk_info SET c_platform_version = :platformVersion, n_sdk_authority = :sdkAuthority, ").
                append("n_status = :status, c_internal_version= :internalVersion, c_version = :version, ").
                append("c_prepose_version = :preposeVersion, c_zip_hashval = :zipHashval, c_exp_hashval1 = :expHashVal1, ").
                append("c_content = :content, n_operate_id =:operateId, ").
                append("n_download_count = :downloadCount, n_update_time =:updateTime ");
        MapSqlParameterSource sqlInfoParam = new MapSqlParameterSource();

        // c_exp_hashval2 is set on every call, unlike saveSdkInfo where it is optional; a null
        // expHashVal2 therefore clears the stored second hash.
        sqlInfoBuffer.append(",c_exp_hashval2 = :expHashval2 ");
        sqlInfoParam.addValue("expHashval2", sdkInfo.getExpHashVal2());
        // WHERE is appended after the last SET clause, which is why the optional hash clause comes
        // first.
        sqlInfoBuffer.append("WHERE c_sdk_id = :sdkId ");

        sqlInfoParam.addValue("platformVersion", sdkInfo.getPlatformVersion());
        sqlInfoParam.addValue("sdkAuthority", sdkInfo.getSdkAuthority());
        // The updated version is marked status 1 whatever status the passed object carries.
        sqlInfoParam.addValue("status", 1);
        sqlInfoParam.addValue("internalVersion", sdkInfo.getInternalVersion());
        sqlInfoParam.addValue("version", sdkInfo.getVersion());
        sqlInfoParam.addValue("preposeVersion", sdkInfo.getPreposeVersion());
        sqlInfoParam.addValue("zipHashval", sdkInfo.getZipHashVal());
        sqlInfoParam.addValue("expHashVal1", sdkInfo.getExpHashVal1());
        sqlInfoParam.addValue("content", sdkInfo.getContent());
        sqlInfoParam.addValue("operateId", sdkInfo.getOperateId());
        // The download count restarts at 0 for the new version.
        sqlInfoParam.addValue("downloadCount", 0);
        // n_update_time becomes the current time in milliseconds, not a value from the caller.
        sqlInfoParam.addValue("updateTime", System.currentTimeMillis());
        sqlInfoParam.addValue("sdkId", sdkInfo.getSdkId());
        // The t_sdk_info update runs first; the extend update below runs as a separate executeSql
        // call.
        this.executeSql(sqlInfoBuffer.toString(), sqlInfoParam);

        // 更新 t_sdk_extend_info 表信息
        StringBuffer sqlExtendBuffer = new StringBuffer();
        // Updates the extend row for the same sdkId; the logo path is not part of this update.
        sqlExtendBuffer.append("UPDATE t_sdk_extend_info SET c_zip_path = :zipPath, c_exp_path1= :expPath1, ").
                append("c_zip_introduction =:zipInfo, c_exp1_introduction=:demo1Info, c_dev_guide=:devGuide, c_dev_guide_md =:devGuideMd, ").
                append("n_summary_update_time=:summaryUpdateTime, n_new_guide_update_time=:newGuideUpdateTime, n_dev_guide_update_time=:devGuideUpdateTime, n_api_update_time=:apiUpdateTime ");
        MapSqlParameterSource sqlExtendParam= new MapSqlParameterSource();

        // The second demo path and introduction are written on every call, so nulls clear a
        // previous second demo.
        sqlExtendBuffer.append(", c_exp_path2 =:expPath2 ");
        sqlExtendParam.addValue("expPath2", sdkInfo.getExpPath2());
        sqlExtendBuffer.append(", c_exp2_introduction =:demo2Intro ");
        sqlExtendParam.addValue("demo2Intro", sdkInfo.getDemo2Intro());

        // The summary, guide and API document fields are only overwritten when the new value is
        // non-blank; a blank value keeps what is stored.
        if (StringUtils.isNotBlank(sdkInfo.getSummaryPath())){
            sqlExtendBuffer.append(", c_summary_path =:summaryPath ");
            sqlExtendParam.addValue("summaryPath", sdkInfo.getSummaryPath());
        }
        // With a single argument, isNoneBlank gives the same answer as isNotBlank, so the summary
        // HTML follows the same keep-when-blank rule.
        if (StringUtils.isNoneBlank(sdkInfo.getSummaryPathHtml())){
            sqlExtendBuffer.append(", c_summary_path_html =:summaryPathHtml ");
            sqlExtendParam.addValue("summaryPathHtml", sdkInfo.getSummaryPathHtml());
        }
        if (StringUtils.isNotBlank(sdkInfo.getNewGuide())){
            sqlExtendBuffer.append(", c_new_guide =:newGuide ");
            sqlExtendParam.addValue("newGuide", sdkInfo.getNewGuide());
        }
        if (StringUtils.isNotBlank(sdkInfo.getNewGuideMd())){
            sqlExtendBuffer.append(", c_new_guide_md =:newGuideMd ");
            sqlExtendParam.addValue("newGuideMd", sdkInfo.getNewGuideMd());
        }
        if (StringUtils.isNotBlank(sdkInfo.getApiPath())){
            sqlExtendBuffer.append(", c_api_path=:apiPath ");
            sqlExtendParam.addValue("apiPath", sdkInfo.getApiPath());
        }
        if (StringUtils.isNotBlank(sdkInfo.getApiMd())){
            sqlExtendBuffer.append(",  c_api_md =:apiMd ");
            sqlExtendParam.addValue("apiMd", sdkInfo.getApiMd());
        }
        // All optional SET clauses must be appended before WHERE; one added after this line would
        // end up inside the WHERE condition.
        sqlExtendBuffer.append("WHERE c_sdk_id = :sdkId ");
        sqlExtendParam.addValue("zipPath", sdkInfo.getZipPath());
        sqlExtendParam.addValue("expPath1", sdkInfo.getExpPath1());
        sqlExtendParam.addValue("sdkId", sdkInfo.getSdkId());
        sqlExtendParam.addValue("zipInfo", sdkInfo.getZipInfo());
        // The demo1Info placeholder is bound from getDemo1Intro; only the names inside this
        // statement have to agree.
        sqlExtendParam.addValue("demo1Info", sdkInfo.getDemo1Intro());
        sqlExtendParam.addValue("devGuide", sdkInfo.getDevGuide());
        sqlExtendParam.addValue("devGuideMd", sdkInfo.getDevGuideMd());
        sqlExtendParam.addValue("summaryUpdateTime", sdkInfo.getSummaryUpdateTime());
        sqlExtendParam.addValue("newGuideUpdateTime", sdkInfo.getNewGuideUpdateTime());
        sqlExtendParam.addValue("devGuideUpdateTime", sdkInfo.getDevGuideUpdateTime());
        sqlExtendParam.addValue("apiUpdateTime", sdkInfo.getApiUpdateTime());
        // Runs the extend update; an sdkId with no extend row updates nothing here.
        this.executeSql(sqlExtendBuffer.toString(), sqlExtendParam);
    }

    /**
     * 新增已发布sdk的历史版本
     */
    public void insertHistoryVer(SdkInfoCondition sdkInfo){
        StringBuffer sqlBuffer = new StringBuffer();
        // Stores a full version snapshot in t_sdk_history_info; the thirty-four columns and the
        // thirty-four placeholders after VALUE are paired by position, so both lists must change
        // together.
        sqlBuffer.append("INSERT INTO t_sdk_history_info (c_sdk_id, n_sdk_authority, n_status, c_internal_version, ").
                append("c_version, c_prepose_version, c_zip_hashval, c_exp_hashval1, c_exp_hashval2, c_platform_version, ").
                append("c_content, n_operate_id, n_time, n_download_count, c_zip_path,").
                append("c_exp_path1, c_exp_path2, c_api_path, n_update_time, ").
                append("c_logo_path, c_api_md, c_zip_introduction, c_exp1_introduction, c_exp2_introduction,c_summary_path, ").
                append("c_new_guide, c_dev_guide, c_summary_path_html, c_new_guide_md, c_dev_guide_md, ").
                append("n_summary_update_time, n_new_guide_update_time, n_dev_guide_update_time, n_api_update_time) ").
                append("VALUE(:sdkId, :sdkAuthority, :status, :internalVersion, :version, :preposeVersion, ").
                append(":zipHashval, :expHashval1, :expHashval2, :platformVersion, :content, :operateId, :time, :downloadCount, :zipPath, ").
                append(":expPath1, :expPath2, :apiPath, :updateTime, ").
                append(":logoPath, :apiMd, :zipIntro, :demo1Intro, :demo2Intro, :summaryPath, :newGuide, :devGuide, :summaryPathHtml, ").
                append(":newGuideMd, :devGuideMd, :summaryUpdateTime, :newGuideUpdateTime, :devGuideUpdateTime, :apiUpdateTime )");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkInfo.getSdkId());
        sqlParam.addValue("sdkAuthority", sdkInfo.getSdkAuthority());
        // The status is copied from the passed object rather than fixed.
        sqlParam.addValue("status", sdkInfo.getStatus());
        sqlParam.addValue("internalVersion", sdkInfo.getInternalVersion());
        sqlParam.addValue("version", sdkInfo.getVersion());
        sqlParam.addValue("preposeVersion", sdkInfo.getPreposeVersion());
        sqlParam.addValue("zipHashval", sdkInfo.getZipHashVal());
        sqlParam.addValue("expHashval1", sdkInfo.getExpHashVal1());
        // Both hashes and both demo paths are bound every time, nulls included; nothing here is
        // optional.
        sqlParam.addValue("expHashval2", sdkInfo.getExpHashVal2());
        sqlParam.addValue("content", sdkInfo.getContent());
        sqlParam.addValue("operateId", sdkInfo.getOperateId());
        // n_time takes the object's update time, so the history row keeps when that version was
        // last updated, while n_update_time below records when it was archived.
        sqlParam.addValue("time", sdkInfo.getUpdateTime());
        sqlParam.addValue("downloadCount", sdkInfo.getDownloadCount());
        sqlParam.addValue("zipPath", sdkInfo.getZipPath());
        sqlParam.addValue("expPath1", sdkInfo.getExpPath1());
        sqlParam.addValue("expPath2", sdkInfo.getExpPath2());
        sqlParam.addValue("apiPath", sdkInfo.getApiPath());
        sqlParam.addValue("platformVersion", sdkInfo.getPlatformVersion());
        // The archive time is the current time in milliseconds.
        sqlParam.addValue("updateTime", System.currentTimeMillis());
        sqlParam.addValue("logoPath", sdkInfo.getLogoPath());
        sqlParam.addValue("apiMd", sdkInfo.getApiMd());
        sqlParam.addValue("zipIntro", sdkInfo.getZipInfo());
        sqlParam.addValue("demo1Intro", sdkInfo.getDemo1Intro());
        sqlParam.addValue("demo2Intro", sdkInfo.getDemo2Intro());

        sqlParam.addValue("summaryPath", sdkInfo.getSummaryPath());
        sqlParam.addValue("newGuide", sdkInfo.getNewGuide());
        sqlParam.addValue("devGuide", sdkInfo.getDevGuide());
        sqlParam.addValue("summaryPathHtml", sdkInfo.getSummaryPathHtml());
        sqlParam.addValue("newGuideMd", sdkInfo.getNewGuideMd());
        sqlParam.addValue("devGuideMd", sdkInfo.getDevGuideMd());
        sqlParam.addValue("summaryUpdateTime", sdkInfo.getSummaryUpdateTime());
        sqlParam.addValue("newGuideUpdateTime", sdkInfo.getNewGuideUpdateTime());
        sqlParam.addValue("devGuideUpdateTime", sdkInfo.getDevGuideUpdateTime());
        sqlParam.addValue("apiUpdateTime", sdkInfo.getApiUpdateTime());
        // Runs the insert; the row is keyed by sdkId and c_version as read back by
        // queryHistorySDKDetail and delHistoryVer.
        this.executeSql(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 新增待上架SDK信息
     */
    public void insertUnShelveVer(SdkInfoCondition sdkInfo){
        StringBuffer sqlBuffer = new StringBuffer();
        // Stores a pending version; here n_time, n_update_time and n_download_count come in a
        // different order than in the history insert, and the VALUE list follows this table's
        // order.
        sqlBuffer.append("INSERT INTO t_sdk_unshelve_info (c_sdk_id, n_sdk_authority, n_status, c_internal_version, ").
                append("c_version, c_prepose_version, c_zip_hashval, c_exp_hashval1, c_exp_hashval2, c_platform_version, ").
                append("c_content, n_operate_id, n_time, n_update_time, n_download_count, c_zip_path, ").
                append("c_exp_path1, c_exp_path2, c_api_path, ").
                append("c_api_md, c_logo_path, c_zip_introduction, c_exp1_introduction, c_exp2_introduction, c_summary_path, ").
                append("c_new_guide, c_dev_guide, c_summary_path_html, c_new_guide_md, c_dev_guide_md, ").
                append("n_summary_update_time, n_new_guide_update_time, n_dev_guide_update_time, n_api_update_time) ").
                append("VALUE(:sdkId, :sdkAuthority, :status, :internalVersion, :version, :preposeVersion, ").
                append(":zipHashval, :expHashval1, :expHashval2, :platformVersion, :content, :operateId, :time, :updateTime, :downloadCount, :zipPath, ").
                append(":expPath1, :expPath2, :apiPath, ").
                append(":apiMd, :logoPath, :zipIntro, :demo1Intro, :demo2Intro, :summaryPath, :newGuide, :devGuide, :summaryPathHtml, :newGuideMd, :devGuideMd, :summaryUpdateTime, :newGuideUpdateTime, :devGuideUpdateTime, :apiUpdateTime ) ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkInfo.getSdkId());
        sqlParam.addValue("sdkAuthority", sdkInfo.getSdkAuthority());
        // Status is fixed at 2, the value the unshelve count and list queries filter on.
        sqlParam.addValue("status", 2);
        sqlParam.addValue("internalVersion", sdkInfo.getInternalVersion());
        sqlParam.addValue("version", sdkInfo.getVersion());
        sqlParam.addValue("preposeVersion", sdkInfo.getPreposeVersion());
        sqlParam.addValue("zipHashval", sdkInfo.getZipHashVal());
        sqlParam.addValue("expHashval1", sdkInfo.getExpHashVal1());
        sqlParam.addValue("expHashval2", sdkInfo.getExpHashVal2());
        sqlParam.addValue("content", sdkInfo.getContent());
        sqlParam.addValue("operateId", sdkInfo.getOperateId());
        // n_time is taken from the object's update time, as in the history insert.
        sqlParam.addValue("time", sdkInfo.getUpdateTime());
        sqlParam.addValue("downloadCount", sdkInfo.getDownloadCount());
        sqlParam.addValue("zipPath", sdkInfo.getZipPath());
        sqlParam.addValue("expPath1", sdkInfo.getExpPath1());
        sqlParam.addValue("expPath2", sdkInfo.getExpPath2());
        sqlParam.addValue("apiPath", sdkInfo.getApiPath());
        sqlParam.addValue("platformVersion", sdkInfo.getPlatformVersion());
        // n_update_time is the moment of insertion, which the unshelve lists sort by.
        sqlParam.addValue("updateTime", System.currentTimeMillis());
        sqlParam.addValue("apiMd", sdkInfo.getApiMd());
        sqlParam.addValue("logoPath", sdkInfo.getLogoPath());
        sqlParam.addValue("zipIntro", sdkInfo.getZipInfo());
        sqlParam.addValue("demo1Intro", sdkInfo.getDemo1Intro());
        sqlParam.addValue("demo2Intro", sdkInfo.getDemo2Intro());

        sqlParam.addValue("summaryPath", sdkInfo.getSummaryPath());
        sqlParam.addValue("newGuide", sdkInfo.getNewGuide());
        sqlParam.addValue("devGuide", sdkInfo.getDevGuide());
        sqlParam.addValue("summaryPathHtml", sdkInfo.getSummaryPathHtml());
        sqlParam.addValue("newGuideMd", sdkInfo.getNewGuideMd());
        sqlParam.addValue("devGuideMd", sdkInfo.getDevGuideMd());
        sqlParam.addValue("summaryUpdateTime", sdkInfo.getSummaryUpdateTime());
        sqlParam.addValue("newGuideUpdateTime", sdkInfo.getNewGuideUpdateTime());
        sqlParam.addValue("devGuideUpdateTime", sdkInfo.getDevGuideUpdateTime());
        sqlParam.addValue("apiUpdateTime", sdkInfo.getApiUpdateTime());
        // Runs the insert; nothing is updated in t_sdk_info.
        this.executeSql(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 查询已发布sdk的最新历史版本
     */
    public List<SdkInfoCondition> queryLatestHistorySDK(String sdkId){
        StringBuffer sqlBuffer = new StringBuffer();
        // The subquery picks the highest n_id for the sdk over every status, and only then is
        // status 1 required. Example: history rows n_id 7 with status 1 and n_id 9 with status 3
        // give an empty list, not row 7.
        sqlBuffer.append("SELECT history.n_id id, info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, history.c_platform_version platformVersion, ").
                append("history.c_version version, history.c_internal_version internalVersion, history.c_prepose_version preposeVersion, history.c_exp_hashval1 expHashval1, history.c_exp_hashval2 expHashval2, ").
                append("info.c_copyright copyright, history.n_sdk_authority sdkAuthority, info.c_introduction introduction, history.c_content content, history.c_new_guide_md newGuideMd, history.c_dev_guide_md devGuideMd, ").
                append("history.n_download_count downloadCount, history.n_status status, history.c_zip_path zipPath, history.c_zip_hashval zipHashval, history.c_summary_path_html summaryPathHtml, ").
                append("history.c_exp_path1 expPath1, history.c_exp_path2 expPath2, history.c_summary_path summaryPath, history.c_new_guide newGuide, history.c_dev_guide devGuide,  ").
                append("history.c_api_path apiPath, history.c_zip_introduction zipInfo, history.c_exp1_introduction demo1Intro, history.c_exp2_introduction demo2Intro, history.n_operate_id operateId, ").
                append("history.c_logo_path logoPath, history.n_time time, history.n_update_time updateTime, ").
                append("history.c_api_md apiMd ").
        append("FROM t_sdk_info info LEFT JOIN t_sdk_history_info history ON info.c_sdk_id = history.c_sdk_id ").
        append("WHERE info.c_sdk_id = :sdkId AND history.n_status = :status ").
        append("AND history.n_id = (SELECT max(n_id) FROM t_sdk_history_info WHERE c_sdk_id = :sdkId) ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        // Status 1 is the only status this query returns.
        sqlParam.addValue("status", 1);
        // The list has at most the rows sharing that highest n_id, and is empty when the newest
        // history row is not status 1.
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 修改sdk 的状态
     */
    public void updateSdkStatus(String sdkId, String version, Boolean isLastest, int status){
        // isLastest chooses the table. true updates the t_sdk_info row; false updates
        // t_sdk_history_info rows matched by sdkId and, when given, version. A null isLastest throws on unboxing.
        if (isLastest){
            // Updates the current row's status and stamps the current time.
            String sql = "UPDATE t_sdk_info SET n_status = :status, n_update_time = :updateTime WHERE c_sdk_id = :sdkId ";
            MapSqlParameterSource sqlParam = new MapSqlParameterSource();
            sqlParam.addValue("status", status);
            sqlParam.addValue("updateTime", System.currentTimeMillis());
            sqlParam.addValue("sdkId", sdkId);
            this.executeSql(sql, sqlParam);
        }else {
            String sql = "UPDATE t_sdk_history_info SET n_status = :status, n_update_time = :updateTime WHERE c_sdk_id =:sdkId ";
            MapSqlParameterSource sqlParam = new MapSqlParameterSource();
            // With a blank or null version, every history row of the sdk gets the new status.
            if (StringUtils.isNotBlank(version)){
                sql += "AND c_version = :version ";
                sqlParam.addValue("version", version);
            }
            // Status and time are bound after the optional version clause; bindings are by name,
            // so their order does not matter.
            sqlParam.addValue("status", status);
            sqlParam.addValue("updateTime", System.currentTimeMillis());
            sqlParam.addValue("sdkId", sdkId);
            this.executeSql(sql, sqlParam);
        }
    }

    /**
     * 删除已发布SDK的历史版本
     */
    public void delHistoryVer(String sdkId, String version){
        // Removes the history row outright, unlike deleteHistorySDK which only marks rows; a null
        // version compares as unknown in SQL and deletes nothing.
        String sql = "DELETE FROM t_sdk_history_info WHERE c_sdk_id =:sdkId AND c_version =:version ";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        sqlParam.addValue("version", version);
        this.executeSql(sql, sqlParam);
    }

    /**
     * 删除已发布的SDK最新版本
     */
    public void deleteLatestSDK(String sdkId){
        // Marks the current row with status 3; the row stays, but it no longer matches any query
        // here that requires status 1.
        String sql = "UPDATE t_sdk_info SET n_status =:status, n_update_time = :updateTime WHERE c_sdk_id = :sdkId";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 3);
        sqlParam.addValue("updateTime", System.currentTimeMillis());
        sqlParam.addValue("sdkId", sdkId);
        this.executeSql(sql, sqlParam);
    }

    /**
     * 删除已发布的SDK的历史版本
     */
    public void deleteHistorySDK(String sdkId){
        // Marks every history row of the sdk with status 3 at once; there is no version filter.
        String sql = "UPDATE t_sdk_history_info SET n_status =:status, n_update_time = :updateTime WHERE c_sdk_id = :sdkId";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 3);
        sqlParam.addValue("updateTime", System.currentTimeMillis());
        sqlParam.addValue("sdkId", sdkId);
        this.executeSql(sql, sqlParam);
    }

    /***
     * 获取历史版本版本号列表
     */
    public List<Map<String, Object>> getHistoryVerNoList(String sdkId){
        // Without column aliases, the map keys are the raw names c_sdk_id and c_version; rows of
        // every status are listed, newest n_time first.
        String sql = "SELECT c_sdk_id, c_version FROM t_sdk_history_info WHERE c_sdk_id = :sdkId ORDER BY n_time DESC ";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkId", sdkId);
        return queryForList(sql, sqlParam);
    }

    /***
     * 校验版本号\内部版本号是否存在
     */
    public boolean checkVersionIsExist(String sdkId, Integer platform, String version, String internalVersion){
        StringBuffer sqlBuffer = new StringBuffer();
        // Joins the current, history and pending rows of one sdk and counts combinations; the
        // count is only compared with zero, so the repeated rows from joining several history and
        // pending rows do not matter.
        sqlBuffer.append("SELECT COUNT(info.n_id) FROM t_sdk_info info ").
                append("LEFT JOIN t_sdk_history_info history ON info.c_sdk_id = history.c_sdk_id ").
                append("LEFT JOIN t_sdk_unshelve_info unshelve ON info.c_sdk_id = unshelve.c_sdk_id  ").
        append("WHERE info.c_sdk_id = :sdkId ");

        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Null platform means no platform test; 0 is still tested, unlike the list queries.
        if (null != platform){
            sqlBuffer.append("AND info.n_platform = :platform ");
            sqlParam.addValue("platform", platform);
        }
        // A version counts as taken when it appears in any of the three tables. Example: current
        // 2.0, history 1.0, pending 2.1, checking 1.0 gives true.
        if (StringUtils.isNotBlank(version)){
            sqlBuffer.append("AND (info.c_version = :version OR history.c_version = :version OR unshelve.c_version = :version) ");
            sqlParam.addValue("version", version);
        }
        // When both version and internal version are given, both tests must hold in the same
        // joined row, though each may match in a different table.
        if (StringUtils.isNotBlank(internalVersion)){
            sqlBuffer.append("AND (info.c_internal_version = :internalVersion OR history.c_internal_version = :internalVersion OR unshelve.c_internal_version = :internalVersion) ");
            sqlParam.addValue("internalVersion", internalVersion);
        }
        sqlParam.addValue("sdkId", sdkId);
        // Blank version and internal version reduce the check to whether the sdk exists, with the
        // platform test if given.
        return (queryForLong(sqlBuffer.toString(), sqlParam) > 0);
    }

    /**
     * 校验sdk 名称和平台
     */
    public boolean checkSdkNamePlatform(String sdkName, Integer platform){
        StringBuffer sqlBuffer = new StringBuffer();
        // Only published rows count, so a name used by a status 3 row on the same platform does
        // not block.
        sqlBuffer.append("SELECT COUNT(n_id) FROM t_sdk_info WHERE c_name =:sdkName AND n_platform =:platform ").
        append("AND n_status = 1");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkName", sdkName);
        sqlParam.addValue("platform", platform);
        // True when at least one published row has this name and platform.
        return (queryForLong(sqlBuffer.toString(), sqlParam) > 0);
    }

    /**
     * 查询该名称的已发布sdk
     */
    public List<Map<String, Object>> checkSdkName(String sdkName){
        // Returns maps keyed by the aliases id, sdkId, name, platform and version for every
        // published row with this exact name.
        String sql = "SELECT n_id id, c_sdk_id sdkId, c_name name, n_platform platform, c_version version FROM t_sdk_info WHERE c_name = :sdkName AND n_status = 1";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkName", sdkName);
        return queryForList(sql, sqlParam);
    }

    /**
     * 根据主键查询sdk，不存在时返回null
     */
    public TSdkInfo querySDKInfoById(Long id){
        // Maps by alias into TSdkInfo, filling only these six properties; the row is found by
        // primary key regardless of status.
        String sql = "SELECT n_id id, c_sdk_id sdkId, c_name name, n_platform platform, c_version version, n_status status FROM t_sdk_info WHERE n_id = :id";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("id", id);
        List<TSdkInfo> list = queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TSdkInfo.class));
        // Empty result gives null; otherwise the first row.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * sdk 更新之后，修改对应的 appSDK标识
     */
    public void updateSDKFlag(String sdkId, Integer sdkAuthority){
        StringBuffer sqlBuffer = new StringBuffer();
        // Multi-table UPDATE that only touches t_app_sdk rows whose app has a t_app_info row and
        // whose developer has a t_dev_info row, since all three are joined in the WHERE clause.
        sqlBuffer.append("update t_app_sdk appSDK, t_app_info appInfo, t_dev_info devInfo ").
                append("SET appSDK.n_sdk_update = :sdkUpdate, appSDK.n_app_flag = :appSDK ").
                append("WHERE appSDK.c_app_id = appInfo.c_app_id AND appInfo.n_dev_id = devInfo.n_dev_acc_id ").
        append("AND appSDK.c_sdk_id = :sdkId ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // With sdkAuthority 1, only apps of developers whose n_acc_type is 1 are marked; the
        // authority value itself is bound as the account type. Any other authority, or null, marks
        // every linked app.
        if (null != sdkAuthority && sdkAuthority == 1){
            sqlBuffer.append("AND devInfo.n_acc_type = :accType ");
            sqlParam.addValue("accType", sdkAuthority);
        }
        // Both n_sdk_update and n_app_flag are set to 2; delSdkUpdateAppFlag later writes 1 back
        // into n_app_flag.
        sqlParam.addValue("sdkUpdate", 2);
        sqlParam.addValue("appSDK", 2);
        sqlParam.addValue("sdkId", sdkId);
        // Runs the update for every matching link of this sdkId.
        this.executeSql(sqlBuffer.toString(), sqlParam);
    }

    /**
     * 查询已发布的SDK的最新版本
     */
    public List<SdkInfoCondition> getPublishLatestSDK(SdkQueryCondition condition){
        // Returns all published current rows, unpaged, with only the platform and platform version
        // filters of the list queries.
        StringBuffer sqlBuffer = new StringBuffer("SELECT c_sdk_id sdkId, c_name name, n_platform platform, c_copyright copyright, n_sdk_authority sdkAuthority, ").
                append("c_platform_version platformVersion, c_version version, n_download_count downloadCount, n_status status ").
        append("FROM t_sdk_info WHERE n_status = 1 ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();

        // Null or non-positive platform means no platform filter.
        if (null != condition.getPlatform() && condition.getPlatform() > 0){
            sqlBuffer.append("AND n_platform = :platform ");
            sqlParam.addValue("platform", condition.getPlatform());
        }
        if (StringUtils.isNotBlank(condition.getPlatformVersion())){
            sqlBuffer.append("AND c_platform_version = :platformVersion ");
            sqlParam.addValue("platformVersion", condition.getPlatformVersion());
        }
        // Newest n_update_time first.
        sqlBuffer.append("ORDER BY n_update_time DESC ");
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
    }

    /**
     * 查询已发布 SDK的历史版本
     */
    public List<SdkInfoCondition> getPublishHistorySDK(List<String> sdkIdList){
        StringBuffer sqlBuffer = new StringBuffer();
        // Reads history rows with authority 2 whose SDK's current row is published (status 1); the
        // condition on info.n_status drops history rows with no current row.
        sqlBuffer.append("SELECT info.c_sdk_id sdkId, info.c_name name, info.n_platform platform, ").
                append("history.n_sdk_authority sdkAuthority ").
                append("FROM t_sdk_history_info history LEFT JOIN t_sdk_info info ON history.c_sdk_id = info.c_sdk_id ").
        append("WHERE info.n_status = :status AND  history.n_sdk_authority = :sdkAuthority ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("status", 1);
        sqlParam.addValue("sdkAuthority", 2);
        // A null list returns an empty list without querying.
        if (null != sdkIdList){
            // An empty list also returns an empty list, so no IN clause is ever built from zero
            // ids.
            if (sdkIdList.size() == 0){
                return new ArrayList<>();
            }
            // The list is bound as one named parameter that expands into the IN list.
            sqlBuffer.append("AND history.c_sdk_id IN (:sdkIdList) ");
            sqlParam.addValue("sdkIdList", sdkIdList);
            // Grouping collapses the many history rows of an sdk into one row per SDK and
            // authority.
            sqlBuffer.append(" GROUP BY info.c_sdk_id, info.c_name, info.n_platform, history.n_sdk_authority ");
            // Groups are ordered by their newest history update time.
            sqlBuffer.append(" ORDER BY MAX(history.n_update_time) DESC ");
            return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(SdkInfoCondition.class));
        }
        // Reached only when sdkIdList is null.
        return new ArrayList<>();
    }

    /**
     * 查询应用对应的最新SDK
     */
    public List<AppSDKCondition> getAuthLatestSDKByAppId(String appId){
        StringBuffer sqlBuffer = new StringBuffer();
        // Lists an app's linked SDKs with their current published data and the link's update
        // flags; info.n_status in WHERE drops links whose SDK is unpublished or missing, while the
        // extend join stays optional so zipPath may be null.
        sqlBuffer.append("SELECT appSdk.c_sdk_id sdkId, appSdk.c_app_id appId, info.c_name sdkName, info.c_introduction introduction, extend.c_zip_path zipPath, appSdk.n_sdk_update sdkUpdate, appSdk.n_app_flag appFlag,  ").
                append("info.n_sdk_authority sdkAuthority, info.n_update_time updateTime ").
                append("FROM t_app_sdk appSdk ").
                append("LEFT JOIN t_sdk_info info ON appSdk.c_sdk_id = info.c_sdk_id LEFT JOIN ").
                append("t_sdk_extend_info extend ON info.c_sdk_id = extend.c_sdk_id ").
        append("WHERE appSdk.c_app_id =:appId AND info.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("appId", appId);
        // Only published current rows (status 1) are returned.
        sqlParam.addValue("status", 1);
        // Rows are mapped by alias into AppSDKCondition.
        return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(AppSDKCondition.class));
    }

    /**
     * 查询应用对应的SDK的历史版本
     */
    public List<AppSDKCondition> getAuthHistorySDKByAppId(List<String> appIdList){
        StringBuffer sqlBuffer = new StringBuffer();
        // Lists, for a set of apps, the linked SDKs with the zip path and authority of one history
        // version each.
        sqlBuffer.append("SELECT appSdk.c_sdk_id sdkId, appSdk.c_app_id appId, info.c_name sdkName, info.c_introduction introduction, history.c_zip_path zipPath, appSdk.n_sdk_update sdkUpdate, appSdk.n_app_flag appFlag, ").
                append("history.n_sdk_authority sdkAuthority,history.n_update_time updateTime ").
                append("FROM t_app_sdk appSdk  ").
                append("LEFT JOIN t_sdk_info info ON appSdk.c_sdk_id = info.c_sdk_id LEFT JOIN  ").
                append("t_sdk_history_info history ON info.c_sdk_id = history.c_sdk_id  ").
        append("WHERE history.n_sdk_authority = :sdkAuthority  AND history.n_status = :status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("sdkAuthority", 2);
        sqlParam.addValue("status", 1);
        // Null returns an empty list without querying.
        if (null != appIdList){
            // An empty list returns early so no IN clause is built from zero ids.
            if (appIdList.size() == 0){
                return new ArrayList<>();
            }
            sqlBuffer.append("AND appSdk.c_app_id IN (:appIdList) ");
            // The subquery takes the highest history n_id for each SDK linked to any of these
            // apps, over every status and authority; the outer test then requires status 1 and
            // authority 2, so an SDK whose newest history row fails them is dropped rather than
            // falling back to an older row.
            sqlBuffer.append("AND history.n_id IN (SELECT max(h.n_id) FROM t_sdk_history_info h LEFT JOIN t_app_sdk app ON h.c_sdk_id = app.c_sdk_id WHERE app.c_app_id IN (:appIdList) GROUP BY h.c_sdk_id) ");
            // The same list is bound once and feeds both IN clauses.
            sqlParam.addValue("appIdList", appIdList);
            // Each matching app link yields its own row, so one SDK appears once per listed app
            // linked to it.
            return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(AppSDKCondition.class));
        }
        // Reached only when appIdList is null.
        return new ArrayList<>();
    }

    /**
     * 删除应用关联的SDK更新的标识
     */
    public int delSdkUpdateAppFlag(String appId){
        // Sets n_app_flag to 1 on every SDK link of the app, covering the links updateSDKFlag
        // marked with 2.
        String sql = "UPDATE t_app_sdk SET n_app_flag = :appFlag WHERE c_app_id = :appId ";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("appFlag", 1);
        sqlParam.addValue("appId", appId);
        // Returns whatever int the inherited executeSql reports for this update.
        return this.executeSql(sql, sqlParam);
    }

}
