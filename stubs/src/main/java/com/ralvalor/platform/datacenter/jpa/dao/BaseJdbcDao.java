// Stand-in for the maker's data center: base of the JDBC DAOs, on the context's DataSource.
package com.ralvalor.platform.datacenter.jpa.dao;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import javax.sql.DataSource;

public abstract class BaseJdbcDao implements JdbcDaoMethods {
    protected Logger logger = LoggerFactory.getLogger(getClass());
    protected JdbcOperator jdbcOperator;

    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.jdbcOperator = new JdbcOperator(new NamedParameterJdbcTemplate(dataSource));
    }

    @Override
    public NamedParameterJdbcTemplate getNamedJdbcTemplate() {
        return jdbcOperator.namedJdbcTemplate;
    }
}
