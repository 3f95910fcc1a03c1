// Stand-in for the maker's data center: the named-parameter JDBC helpers shared by its DAO bases.
package com.ralvalor.platform.datacenter.jpa.dao;

import com.ralvalor.platform.datacenter.jpa.dao.helper.condition.Condition;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.EmptySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

import java.util.List;
import java.util.Map;

public interface JdbcDaoMethods {
    NamedParameterJdbcTemplate getNamedJdbcTemplate();

    static SqlParameterSource p(SqlParameterSource source) {
        return source == null ? EmptySqlParameterSource.INSTANCE : source;
    }

    default int queryForInt(String sql, SqlParameterSource params) {
        Number n = getNamedJdbcTemplate().queryForObject(sql, p(params), Number.class);
        return n == null ? 0 : n.intValue();
    }

    default long queryForLong(String sql, SqlParameterSource params) {
        Number n = getNamedJdbcTemplate().queryForObject(sql, p(params), Number.class);
        return n == null ? 0 : n.longValue();
    }

    default Map<String, Object> queryForMap(String sql, SqlParameterSource params) {
        return getNamedJdbcTemplate().queryForMap(sql, p(params));
    }

    default List<Map<String, Object>> queryForList(String sql, SqlParameterSource params) {
        return getNamedJdbcTemplate().queryForList(sql, p(params));
    }

    default <T> List<T> queryForList(String sql, SqlParameterSource params, RowMapper<T> mapper) {
        return getNamedJdbcTemplate().query(sql, p(params), mapper);
    }

    default <T> T queryForObject(String sql, SqlParameterSource params, RowMapper<T> mapper) {
        return getNamedJdbcTemplate().queryForObject(sql, p(params), mapper);
    }

    default <T> Pagination<T> queryForPage(String sql, int pageSize, int pageNo, SqlParameterSource params, RowMapper<T> mapper) {
        int total = queryForInt("SELECT COUNT(*) FROM (" + sql + ") t_count", params);
        int offset = Math.max(pageNo - 1, 0) * pageSize;
        List<T> list = getNamedJdbcTemplate().query(sql + " LIMIT " + offset + "," + pageSize, p(params), mapper);
        return new Pagination<>(pageNo, pageSize, total, list);
    }

    default int executeSql(String sql, SqlParameterSource params) {
        return getNamedJdbcTemplate().update(sql, p(params));
    }

    default int[] addOrUpdate(String sql, SqlParameterSource[] params) {
        return getNamedJdbcTemplate().batchUpdate(sql, params);
    }

    default int deleteBySql(String sql, SqlParameterSource params) {
        return executeSql(sql, params);
    }

    default int deleteByCondition(String table, Condition condition) {
        return executeSql("DELETE FROM " + table + " WHERE " + condition.getWhere(), condition.getParams());
    }

    default Integer countByCondition(String table, Condition condition) {
        return queryForInt("SELECT COUNT(*) FROM " + table + " WHERE " + condition.getWhere(), condition.getParams());
    }
}
