// Stand-in for the maker's data center: the JDBC template a DAO base hands to its subclasses.
package com.ralvalor.platform.datacenter.jpa.dao;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class JdbcOperator {
    public final NamedParameterJdbcTemplate namedJdbcTemplate;

    public JdbcOperator(NamedParameterJdbcTemplate namedJdbcTemplate) {
        this.namedJdbcTemplate = namedJdbcTemplate;
    }
}
