/*
 * JDBC access to t_system_log: inserts log rows and reads them back filtered by customer, with
 * optional user, type and date range. Both read methods share the SELECT prefix and the where()
 * builder, which appends clauses and fills the same parameter source. They differ only in ordering
 * and paging.
 */
package com.ralvalor.cssp.tpoms.log.dao;

import com.ralvalor.cssp.tpoms.log.entity.SystemLog;
import com.ralvalor.cssp.tpoms.log.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class SystemLogDao extends BaseJdbcDao {

    /**
     * Aliases each column to a SystemLog property name so BeanPropertyRowMapper can fill it. The
     * trailing "WHERE 1 = 1" lets where() start every clause with " AND".
     */
    private static final String SELECT = "SELECT n_id AS id, n_user_id AS userId, c_user_name AS userName, c_user_ip AS userIp, n_custom_id AS customId,"
            + " n_model_type AS modelType, c_log_content AS logContent, n_log_level AS logLevel, n_log_type AS logType,"
            + " c_class_name AS className, c_method_info AS methodInfo, n_log_time AS logTime FROM t_system_log WHERE 1 = 1 ";

    public void save(SystemLog log) {
        // n_id is not listed, so the database assigns it; every other field is bound, including
        // nulls.
        String sql = "INSERT INTO t_system_log(n_user_id, c_user_name, c_user_ip, n_custom_id, n_model_type, c_log_content, n_log_level,"
                + " n_log_type, c_class_name, c_method_info, n_log_time) VALUES (:userId, :userName, :userIp, :customId, :modelType,"
                + " :logContent, :logLevel, :logType, :className, :methodInfo, :logTime)";
        MapSqlParameterSource p = new MapSqlParameterSource();
        p.addValue("userId", log.getUserId());
        p.addValue("userName", log.getUserName());
        p.addValue("userIp", log.getUserIp());
        p.addValue("customId", log.getCustomId());
        p.addValue("modelType", log.getModelType());
        p.addValue("logContent", log.getLogContent());
        p.addValue("logLevel", log.getLogLevel());
        p.addValue("logType", log.getLogType());
        p.addValue("className", log.getClassName());
        p.addValue("methodInfo", log.getMethodInfo());
        p.addValue("logTime", log.getLogTime());
        executeSql(sql, p);
    }

    /**
     * Paged read. Only the whitelisted columns and directions below are put into the SQL text,
     * never the caller's strings.
     */
    public Pagination<SystemLog> query(SystemLog param, int pageNo, int pageSize, String field, String sort, DateQueryBean date) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        StringBuilder sql = new StringBuilder(SELECT).append(where(param, date, p));
        // Only "logType" selects n_log_type; any other field name, including null, sorts by time.
        String column = "logType".equals(field) ? "n_log_type" : "n_log_time";
        // Example: field "userName" with sort "ASC" yields "ORDER BY n_log_time ASC"; a null or
        // unknown sort gives DESC.
        sql.append(" ORDER BY ").append(column).append("asc".equalsIgnoreCase(sort) ? " ASC" : " DESC");
        // queryForPage takes pageSize before pageNo, the reverse of this method's own parameter
        // order.
        return queryForPage(sql.toString(), pageSize, pageNo, p, BeanPropertyRowMapper.newInstance(SystemLog.class));
    }

    public List<SystemLog> query(SystemLog param, DateQueryBean date) {
        MapSqlParameterSource p = new MapSqlParameterSource();
        // Same filters as the paged query, unpaged and newest first.
        String sql = SELECT + where(param, date, p) + " ORDER BY n_log_time DESC";
        return queryForList(sql, p, BeanPropertyRowMapper.newInstance(SystemLog.class));
    }

    /**
     * The customer filter is always added; each other filter is added only when its value is
     * present. Example: userId 5 with no type or dates yields " AND n_custom_id = :customId AND
     * n_user_id = :userId".
     */
    private String where(SystemLog param, DateQueryBean date, MapSqlParameterSource p) {
        StringBuilder sql = new StringBuilder(" AND n_custom_id = :customId");
        p.addValue("customId", param.getCustomId());
        if (null != param.getUserId()) {
            sql.append(" AND n_user_id = :userId");
            p.addValue("userId", param.getUserId());
        }
        if (null != param.getLogType()) {
            sql.append(" AND n_log_type = :logType");
            p.addValue("logType", param.getLogType());
        }
        // date itself may be null, and then both date bounds are skipped.
        if (null != date && StringUtils.isNotBlank(date.getStartTime())) {
            sql.append(" AND n_log_time >= :startTime");
            p.addValue("startTime", DateTimeUtil.getStartTime(date.getStartTime()));
        }
        if (null != date && StringUtils.isNotBlank(date.getEndTime())) {
            sql.append(" AND n_log_time <= :endTime");
            p.addValue("endTime", DateTimeUtil.getEndTime(date.getEndTime()));
        }
        return sql.toString();
    }
}
