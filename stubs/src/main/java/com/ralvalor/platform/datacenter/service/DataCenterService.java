// Stand-in for the maker's data center: named-parameter SQL on the context's DataSource; queryForMap
// gives null when no row matches.
package com.ralvalor.platform.datacenter.service;

import com.ralvalor.platform.datacenter.jpa.dao.JdbcDaoMethods;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import org.springframework.jdbc.core.namedparam.SqlParameterSource;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;

public class DataCenterService implements JdbcDaoMethods {
    private NamedParameterJdbcTemplate namedJdbcTemplate;

    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.namedJdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    @Override
    public Map<String, Object> queryForMap(String sql, SqlParameterSource params) {
        List<Map<String, Object>> rows = queryForList(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public NamedParameterJdbcTemplate getNamedJdbcTemplate() {
        return namedJdbcTemplate;
    }
}
