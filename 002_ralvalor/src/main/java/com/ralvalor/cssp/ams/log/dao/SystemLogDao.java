/*
 * Reads and writes t_system_log with named-parameter SQL. querySystemLogs builds its statement
 * step by step from optional filters, a checked sort and a default order, then leaves paging to
 * the inherited queryForPage. saveSystemLog binds every SystemLog field into one insert.
 */
package com.ralvalor.cssp.ams.log.dao;

import com.ralvalor.cssp.ams.log.entity.SystemLog;
import com.ralvalor.cssp.ams.log.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 系统日志 Dao
 */
@Repository
public class SystemLogDao extends BaseJdbcDao {

    /**
     * 分页查询系统日志
     */
    public Pagination<SystemLog> querySystemLogs(SystemLog condition, Integer pageNo, Integer pageSize,
            String sortField, String sortDirection, DateQueryBean dateQuery) {
        // The aliases match SystemLog's bean properties so BeanPropertyRowMapper can fill them.
        // WHERE 1=1 lets each filter simply append AND.
        StringBuilder sql = new StringBuilder("SELECT n_id AS id, c_class_name AS className, c_method_info AS methodInfo,")
                .append(" c_log_content AS logContent, n_log_time AS logTime, n_log_type AS logType, n_log_level AS logLevel,")
                .append(" n_model_type AS modelType, n_user_id AS userId, c_user_name AS userName, c_user_ip AS userIp")
                .append(" FROM t_system_log WHERE 1=1");
        MapSqlParameterSource params = new MapSqlParameterSource();
        // A null condition or blank text fields add no filter, so all rows match.
        if (null != condition) {
            if (StringUtils.isNotBlank(condition.getUserName())) {
                sql.append(" AND c_user_name LIKE :userName");
                // The value is wrapped in % on both sides, so "adm" matches "sysadmin". A % or _
                // typed by the user also acts as a wildcard.
                params.addValue("userName", "%" + condition.getUserName() + "%");
            }
            if (StringUtils.isNotBlank(condition.getLogContent())) {
                sql.append(" AND c_log_content LIKE :logContent");
                params.addValue("logContent", "%" + condition.getLogContent() + "%");
            }
            // Number filters depend only on a null check, so 0 is a real value to match.
            if (null != condition.getLogType()) {
                sql.append(" AND n_log_type = :logType");
                params.addValue("logType", condition.getLogType());
            }
            if (null != condition.getModelType()) {
                sql.append(" AND n_model_type = :modelType");
                params.addValue("modelType", condition.getModelType());
            }
        }
        // Both bounds are inclusive and each can be given alone. With start 1000 and end 2000,
        // times from 1000 through 2000 are kept.
        if (null != dateQuery && null != dateQuery.getStart()) {
            sql.append(" AND n_log_time >= :start");
            params.addValue("start", dateQuery.getStart());
        }
        if (null != dateQuery && null != dateQuery.getEnd()) {
            sql.append(" AND n_log_time <= :end");
            params.addValue("end", dateQuery.getEnd());
        }
        // The sort is concatenated into the SQL, not bound. So the field must consist only of
        // letters, digits, _ or ., and the direction must be ASC or DESC in any case. Otherwise,
        // or when either is empty, rows come newest first.
        if (StringUtils.isNotEmpty(sortField) && StringUtils.isNotEmpty(sortDirection)
                && sortField.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortDirection) || "DESC".equalsIgnoreCase(sortDirection))) {
            sql.append(" ORDER BY " + sortField + " " + sortDirection);
        } else {
            sql.append(" ORDER BY n_log_time DESC");
        }
        // The page size comes before the page number in queryForPage's argument order.
        return queryForPage(sql.toString(), pageSize, pageNo, params, BeanPropertyRowMapper.newInstance(SystemLog.class));
    }

    /**
     * 保存系统日志
     */
    public void saveSystemLog(SystemLog log) {
        // n_id is left out of the insert. Every other column is bound from the log, including null
        // values.
        String sql = "INSERT INTO t_system_log(c_class_name, c_method_info, c_log_content, n_log_time, n_log_type,"
                + " n_log_level, n_model_type, n_user_id, c_user_name, c_user_ip) VALUES (:className, :methodInfo,"
                + " :logContent, :logTime, :logType, :logLevel, :modelType, :userId, :userName, :userIp)";
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("className", log.getClassName());
        params.addValue("methodInfo", log.getMethodInfo());
        params.addValue("logContent", log.getLogContent());
        params.addValue("logTime", log.getLogTime());
        params.addValue("logType", log.getLogType());
        params.addValue("logLevel", log.getLogLevel());
        params.addValue("modelType", log.getModelType());
        params.addValue("userId", log.getUserId());
        params.addValue("userName", log.getUserName());
        params.addValue("userIp", log.getUserIp());
        executeSql(sql, params);
    }
}
