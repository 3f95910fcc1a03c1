// Stand-in for the maker's data center: a WHERE fragment with its named parameters.
package com.ralvalor.platform.datacenter.jpa.dao.helper.condition;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class Condition {
    private final String where;
    private final MapSqlParameterSource params;

    public Condition(String where, MapSqlParameterSource params) {
        this.where = where;
        this.params = params;
    }

    public String getWhere() { return where; }
    public MapSqlParameterSource getParams() { return params; }
}
