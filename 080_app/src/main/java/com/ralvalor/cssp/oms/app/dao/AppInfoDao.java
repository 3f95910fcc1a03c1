/*
 * Reads and updates app records in the oms database for list pages, dashboards and detail views.
 * Three paged list queries build similar SQL text, append optional type, status and keyword
 * filters with named @ parameters, and then add either a caller-given order checked by isSafeOrder
 * or a default order by record time. Count queries supply status and total figures. The version
 * and detail queries look in the release table first and fall back to the pending package table,
 * tagging rows with a status or re_status of 1 or 0. Picture lookups and the soft delete of a
 * release use the single dao opened in the constructor.
 */
package com.ralvalor.cssp.oms.app.dao;

import com.ralvalor.cssp.oms.app.bean.QueryBean;
import com.ralvalor.cssp.oms.app.entity.AppInfo;
import com.ralvalor.cssp.oms.app.entity.AppPackageRelease;
import com.ralvalor.cssp.oms.app.entity.AppPicture;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.microservice.db.nutz.Paging;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository. Every method runs its SQL through the one dao field, so the
 * methods need no call order among themselves.
 */
@Repository
public class AppInfoDao {

    private Dao dao;

    public AppInfoDao() {
        // The dao is bound to the data source named db::oms once per instance and shared by all
        // methods.
        this.dao = Dao.use("db::oms");
    }

    //排序字段只允许字母、数字、下划线和点，排序方式只允许 ASC/DESC，防止 SQL 注入
    private static boolean isSafeOrder(String sortName, String sortType) {
        // sortName must be non-null here, which the callers ensure by checking isNotBlank first.
        // The pattern rejects spaces, commas, parentheses and quotes, so "ar.n_time" passes but
        // "ar.n_time desc" does not.
        if (!sortName.matches("[A-Za-z0-9_.]+")) {
            return false;
        }
        // A blank sort type is allowed and is later appended as an empty string, leaving the
        // direction to the database default. "asc" or "Desc" in any letter case also passes.
        return StringUtils.isBlank(sortType) || "ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType);
    }

    /**
     * Returns one page of apps that have a current release. Each row carries the new package
     * version, the edit record's content and time, and the current release version and its
     * creation time.
     */
    public Paging<Map<String, Object>> queryAppInfos(QueryBean queryBean, Integer pageNo,
                                                     Integer pageSize, String sortName, String sortType) {
        //查询sql
        StringBuffer buf = new StringBuffer("SELECT	"
                + "a.n_id AS id,"
                + "a.c_app_code AS appCode,"
                + " a.n_status AS status,"
                + "a.c_name AS name, "
                + " a.n_type AS type,"
                + "ap.c_version AS newVersion,"
                + "apr.n_id AS apkId,"
                + " ar.c_content AS content,"
                + "ar.n_time AS time,"
                + "apr.c_version AS releaseVersion,"
                + "apr.n_create_time AS createTime "
                + " FROM	t_oms_app a"
                + " LEFT JOIN t_oms_app_package ap ON a.n_new_package_id = ap.n_id "
                + " LEFT JOIN t_oms_app_record ar ON a.n_id = ar.n_app_id "
                + " LEFT JOIN t_oms_app_package_release apr ON a.n_current_package_id = apr.n_id "
                + " WHERE  a.n_current_package_id is not null AND a.n_status > @turndown AND a.n_edit_record_id = ar.n_id ");
        // Because the WHERE tests ar.n_id, apps with no record matching n_edit_record_id are
        // dropped even though the join is LEFT. Names other than the status floor are put in the
        // map only when their clause is appended, so every @ name in the text gets a value.
        Map<String, Object> param = new HashMap<>();
        // Apps must have a status above the turndown value, so a status filter at or below that
        // value returns no rows.
        param.put("turndown", AppInfo.ENUM_STATUS.turndown.value);
        if (queryBean != null) {
            if (queryBean.getType() != null) {
                buf.append(" AND  a.n_type = @type ");
                param.put("type", queryBean.getType());
            }
            if (queryBean.getStatus() != null) {
                buf.append(" AND a.n_status = @status ");
                param.put("status", queryBean.getStatus());
            }
            if (StringUtils.isNotBlank(queryBean.getKeyworld())) {
                buf.append(" AND (a.c_name LIKE @name OR a.c_app_code LIKE @code)");
                // The keyword is wrapped in percent signs and bound twice, so "map" becomes
                // "%map%" and can match either the name or the app code.
                param.put("name", "%" + queryBean.getKeyworld() + "%");
                param.put("code", "%" + queryBean.getKeyworld() + "%");
            }
        }
        // The sort name and type go into the SQL text unbound, so they are appended only after
        // isSafeOrder passes. An invalid pair falls back to the default order instead of failing.
        // For example, "apr.n_create_time" with "DESC" gives " ORDER BY apr.n_create_time DESC".
        if (StringUtils.isNotBlank(sortName) && isSafeOrder(sortName, sortType)) {
            buf.append(" ORDER BY ").append(sortName).append(" ").append(StringUtils.defaultString(sortType));
        } else {
            buf.append(" ORDER BY ar.n_time DESC ");
        }

        // pageNo and pageSize pass straight to the paging helper, which returns rows as maps keyed
        // by the column aliases.
        return dao.queryForPaging(buf.toString(), param, pageNo, pageSize);
    }

    public Paging<Map<String, Object>> queryAppAudits(QueryBean queryBean, Integer pageNo,
                                                      Integer pageSize, String sortName, String sortType) {
        //查询sql
        StringBuffer buf = new StringBuffer("SELECT	"
                + "a.n_id AS id,a.c_app_code AS appCode,"
                + " a.n_status AS status,"
                + "a.c_name AS name, "
                + " a.n_type AS type,"
                + "ap.c_version AS newVersion,"
                + "apr.n_id AS apkId,"
                + " ar.c_content AS content,"
                + "ar.n_time AS time,"
                + "apr.c_version AS releaseVersion,"
                + "apr.n_create_time AS createTime "
                + " FROM	t_oms_app a"
                + " LEFT JOIN t_oms_app_package ap ON a.n_new_package_id = ap.n_id "
                + " LEFT JOIN t_oms_app_record ar ON a.n_id = ar.n_app_id "
                + " LEFT JOIN t_oms_app_package_release apr ON a.n_current_package_id = apr.n_id "
                + " WHERE  a.n_status > @backout AND a.n_edit_record_id = ar.n_id ");
        Map<String, Object> param = new HashMap<String, Object>();
        // Same shape as queryAppInfos but without the current-release condition, so apps still
        // waiting for their first release are listed. The status floor here is the backout value
        // instead of turndown.
        param.put("backout", AppInfo.ENUM_STATUS.backout.value);
        if (queryBean != null) {
            if (queryBean.getType() != null) {
                buf.append(" AND  a.n_type = @type ");
                param.put("type", queryBean.getType());
            }
            if (queryBean.getStatus() != null) {
                buf.append(" AND a.n_status = @status ");
                param.put("status", queryBean.getStatus());
            }
            if (StringUtils.isNotBlank(queryBean.getKeyworld())) {
                buf.append(" AND (a.c_name LIKE @name OR a.c_app_code LIKE @code)");
                param.put("name", "%" + queryBean.getKeyworld() + "%");
                param.put("code", "%" + queryBean.getKeyworld() + "%");
            }
        }
        if (StringUtils.isNotBlank(sortName) && isSafeOrder(sortName, sortType)) {
            buf.append(" ORDER BY ").append(sortName).append(" ").append(StringUtils.defaultString(sortType));
        } else {
            buf.append(" ORDER BY ar.n_time DESC ");
        }

        return dao.queryForPaging(buf.toString(), param, pageNo, pageSize);
    }

    public Paging<Map<String, Object>> queryAppManages(QueryBean queryBean, Integer pageNo,
                                                       Integer pageSize, String sortName, String sortType) {
        StringBuffer buffer = new StringBuffer("");
        buffer.append("SELECT	oa.n_id AS id,oa.n_status AS status, oa.c_name AS name,oa.c_app_code AS appCode ,");
        buffer.append("oa.n_type AS type, oa.n_current_package_id AS currId, oa.n_new_package_id AS newId,");
        buffer.append("oap.c_version AS newVersion, oar.c_content AS content,oar.n_time AS time,  ");
        buffer.append(" apr.c_version AS releaseVersion ,apr.n_create_time as retime FROM t_oms_app oa ");
        buffer.append(" LEFT JOIN t_oms_app_package oap ON oa.n_new_package_id= oap.n_id ");
        buffer.append(" LEFT JOIN t_oms_app_record oar ON oa.n_id = oar.n_app_id ");
        buffer.append(" LEFT JOIN t_oms_app_package_release apr ON oa.n_current_package_id = apr.n_id ");
        // Lists apps whose status is below soldout, using the aliases oa, oap, oar and apr, so a
        // caller-given sort name must use these aliases. Rows also return both package ids, as
        // currId and newId, and the release time as retime.
        buffer.append("  WHERE oa.n_status < @soldout AND oa.n_edit_record_id = oar.n_id ");
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("soldout", AppInfo.ENUM_STATUS.soldout.value);
        if (queryBean != null) {
            if (queryBean.getType() != null) {
                buffer.append(" AND oa.n_type = @type ");
                param.put("type", queryBean.getType());
            }
            if (queryBean.getStatus() != null) {
                buffer.append(" AND oa.n_status = @status ");
                param.put("status", queryBean.getStatus());
            }
            if (StringUtils.isNotBlank(queryBean.getKeyworld())) {
                buffer.append(" AND (oa.c_name LIKE @name OR oa.c_app_code LIKE @code)");
                param.put("name", "%" + queryBean.getKeyworld() + "%");
                param.put("code", "%" + queryBean.getKeyworld() + "%");
            }
        }
        if (StringUtils.isNotBlank(sortName) && isSafeOrder(sortName, sortType)) {
            buffer.append(" ORDER BY ").append(sortName).append(" ").append(StringUtils.defaultString(sortType));
        } else {
            // The default order names oar because this query aliases the record table differently
            // from the two lists above.
            buffer.append(" ORDER BY oar.n_time DESC ");
        }
        return dao.queryForPaging(buffer.toString(), param, pageNo, pageSize);
    }

    /**
     * 应用各状态计数统计
     *
     * @return
     */
    public Map<Integer, Integer> queryAppStatusCount() {
        Map<String, Object> param = new HashMap<String, Object>();

        //查询sql
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append("	a.n_status as status, ");
        sqlBuilder.append("	COUNT(a.n_status) AS count ");
        sqlBuilder.append("FROM ");
        sqlBuilder.append("	t_oms_app a ");
        // With no ORDER BY, groups come back in whatever order the database gives, and the
        // LinkedHashMap keeps that order.
        sqlBuilder.append("group by a.n_status");

        List<Map<String, Object>> appCountMapList = dao.queryForList(sqlBuilder.toString(), param);

        Map<Integer, Integer> result = new LinkedHashMap<Integer, Integer>();

        for (Map<String, Object> map : appCountMapList) {
            Object status = map.get("status");
            Object count = map.get("count");
            // Values go through toString, so any numeric type the driver returns for status and
            // COUNT converts. An empty table gives an empty map, and statuses with no apps are
            // absent rather than zero.
            result.put(Integer.valueOf(status.toString()), Integer.valueOf(count.toString()));
        }

        return result;
    }

    /**
     * 应用总数
     *
     * @return
     */
    public Long queryAppCount() {
        Map<String, Object> param = new HashMap<String, Object>();

        //查询sql
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append("	COUNT(a.n_id) AS count ");
        sqlBuilder.append("FROM ");
        sqlBuilder.append("	t_oms_app a ");
        // Counts every app row, whatever its status.
        return dao.queryForLong(sqlBuilder.toString(), param);
    }

    /**
     * 未下架应用的未删除安装包总数
     *
     * @return
     */
    public Long queryPackageCount() {
        Map<String, Object> param = new HashMap<String, Object>();

        //查询sql
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ");
        sqlBuilder.append("	COUNT(apr.n_id) ");
        sqlBuilder.append("FROM ");
        sqlBuilder.append("	t_oms_app_package_release apr ");
        sqlBuilder.append("LEFT JOIN t_oms_app oa ON apr.n_app_id = oa.n_id ");
        sqlBuilder.append("WHERE ");
        // This test on oa.n_status drops releases that have no matching app despite the LEFT JOIN,
        // because a comparison with null never holds. The result counts non-deleted releases of
        // apps whose status is not soldout.
        sqlBuilder.append("	oa.n_status <> @soldout ");
        sqlBuilder.append("AND apr.n_delete_flag <> @deleteFlag ");
        param.put("soldout", AppInfo.ENUM_STATUS.soldout.value);
        param.put("deleteFlag", AppPackageRelease.ENUM_DELETE_FLAG.deleteFlag.value);
        return dao.queryForLong(sqlBuilder.toString(), param);
    }

    /**
     * 获取app的所有非删除的历史版本
     *
     * @param appId
     * @return
     */
    public List<Map<String, Object>> getAppVersion(Long appId) {

        Map<String, Object> params = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // Merges pending packages, marked status 0, with non-deleted releases, marked status 1,
        // into one list sorted by c_version descending. Both branches bind the same appId.
        sql.append("SELECT c_version,n_id,n_app_id, status ");
        sql.append(" FROM(");
        sql.append("(SELECT	oap.c_version,	oap.n_id,");
        sql.append("oap.n_app_id, 0 status FROM t_oms_app_package oap");
        sql.append("	WHERE oap.n_app_id = @appId");
        sql.append("	)");
        // UNION, unlike UNION ALL, also removes rows that are identical in all four columns.
        sql.append(" UNION (");
        sql.append("SELECT	apr.c_version,	apr.n_id,	");
        sql.append("apr.n_app_id, 1 status FROM t_oms_app_package_release apr ");
        sql.append("WHERE apr.n_app_id = @appId AND apr.n_delete_flag <> @deleteFlag");
        sql.append(")");
        sql.append(")tb ORDER BY c_version DESC");

        params.put("appId", appId);
        params.put("deleteFlag", AppPackageRelease.ENUM_DELETE_FLAG.deleteFlag.value);
        return dao.queryForList(sql.toString(), params);
    }

    /**
     * 获取 app 的当前版本
     *
     * @param appId
     * @return
     */
    public Map<String, Object> getCurrAppVersion(Long appId) {
        Map<String, Object> params = new HashMap<>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append(" SELECT  oa.n_id,oa.c_name,oa.c_logo_url,oa.n_status, 1 AS re_status, ");
        buffer.append(" oa.c_copyright,apr.c_file_size,apr.n_create_time,apr.c_desc,");
        buffer.append(" apr.n_id as pkgId, apr.c_download_url, apr.c_version");
        buffer.append(" FROM t_oms_app oa");
        buffer.append(" LEFT JOIN t_oms_app_package_release apr ON oa.n_current_package_id = apr.n_id");
        buffer.append(" WHERE oa.n_id = @appId");
        params.put("appId", appId);
        Map<String, Object> pkg = dao.queryForMap(buffer.toString(), params);
        // An app with no current release gets a null pkgId from the join. The detail then falls
        // back to the pending package pointed to by n_new_package_id and reports re_status 0. That
        // fallback row has no n_status column.
        if (pkg.get("pkgId") == null) {
            pkg = new HashMap<String, Object>();
            buffer = new StringBuffer("");
            buffer.append(" SELECT  oa.n_id,oa.c_name,oa.c_logo_url,  0 AS re_status,");
            buffer.append(" oa.c_copyright,apr.c_file_size,apr.n_create_time,apr.c_desc,");
            buffer.append(" apr.n_id as pkgId, apr.c_download_url, apr.c_version");
            buffer.append(" FROM t_oms_app oa");
            buffer.append(" LEFT JOIN t_oms_app_package apr ON oa.n_new_package_id = apr.n_id");
            buffer.append(" WHERE oa.n_id = @appId");
            pkg = dao.queryForMap(buffer.toString(), params);
            // pkgId must be non-null here for the parse. Pictures are fetched with the
            // not-yet-released flag, to match the pending package.
            pkg.put("pic", getAppPictures(appId, Long.parseLong(pkg.get("pkgId").toString()), AppPicture.PkgStatus.no.value));
            return pkg;
        }
        // For the current release, pictures are fetched with the released flag under the release
        // row's id.
        pkg.put("pic", getAppPictures(appId, Long.parseLong(pkg.get("pkgId").toString()), AppPicture.PkgStatus.yes.value));
        return pkg;
    }

    //根据应用关联的历史版本及待发布版本查询图片，区分是否为待发布
    public List<AppPicture> getAppPictures(Long appId, Long appPkgId, Integer status) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT n_id as id,n_app_id as appId,n_package_id as packageId,");
        sql.append(" c_file_name as fileName,c_file_size as fileSize,n_create_time as createTime,");
        sql.append(" c_download_url as downloadUrl,c_store_file_name as storeFileName FROM t_oms_app_picture");
        // All three conditions must match. The status tells pictures of a release apart from those
        // of a pending package, because getCurrAppVersion passes yes or no to match the table its
        // pkgId came from.
        sql.append(" WHERE n_app_id =@appId and n_package_id=@appPkgId AND n_release_status=@status");

        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appPkgId", appPkgId);
        map.put("status", status);
        // Columns are aliased to camelCase names so the rows can be mapped into AppPicture
        // objects.
        return dao.queryForList(AppPicture.class, sql.toString(), map);
    }

    /**
     * 根据 APP id 和 APP 包 id 查询app信息
     *
     * @param appId
     * @param pkgId
     * @return
     */
    public Map<String, Object> getAppByPkgInfo(Long appId, Long pkgId) {
        Map<String, Object> params = new HashMap<>();
        StringBuffer buffer = new StringBuffer("");
        buffer.append(" SELECT  oa.n_id,oa.c_name ,oa.c_copyright,oa.c_logo_url, ");
        buffer.append(" apr.c_file_size,apr.n_create_time,apr.c_desc, apr.n_id as pkgId, apr.c_version,");
        buffer.append(" apr.c_download_url , 1 AS re_status");
        buffer.append("  FROM t_oms_app oa, t_oms_app_package_release apr");
        // The comma join returns a row only when pkgId is a release that belongs to appId.
        buffer.append("   WHERE oa.n_id = apr.n_app_id AND oa.n_id=@appId AND apr.n_id =@pkgId");
        params.put("appId", appId);
        params.put("pkgId", pkgId);
        Map<String, Object> pkg = dao.queryForMap(buffer.toString(), params);
        // A null result means pkgId is not a release of this app, so the same parameters are tried
        // against the pending package table with re_status 0. That second query's result is
        // returned as it is.
        if (pkg == null) {
            buffer = new StringBuffer("");
            buffer.append(" SELECT  oa.n_id,oa.c_name ,oa.c_copyright,oa.c_logo_url, ");
            buffer.append(" apr.c_file_size,apr.n_create_time,apr.c_desc, apr.n_id as pkgId, apr.c_version,");
            buffer.append(" apr.c_download_url , 0 AS re_status");
            buffer.append("  FROM t_oms_app oa, t_oms_app_package apr");
            buffer.append("   WHERE oa.n_id = apr.n_app_id AND oa.n_id=@appId AND apr.n_id =@pkgId");
            return dao.queryForMap(buffer.toString(), params);
        }

        // When a release row exists, the release query runs once more and that result is returned.
        return dao.queryForMap(buffer.toString(), params);
    }

    public void deletePkg(Long appPkgId) {
        // This is a soft delete: the release row stays and only its flag changes, which makes
        // queryPackageCount and getAppVersion skip it. The app's n_current_package_id is left
        // unchanged, so getCurrAppVersion can still return this release.
        String sql = "UPDATE t_oms_app_package_release SET n_delete_flag=@flag WHERE n_id=@appPkgId";
        Sql delSql = Sqls.create(sql);
        delSql.params().set("flag", AppPackageRelease.ENUM_DELETE_FLAG.deleteFlag.value).set("appPkgId", appPkgId);
        dao.execute(delSql);
    }
}
