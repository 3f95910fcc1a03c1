// Stand-in for the maker's data center: builds simple conditions on one column.
package com.ralvalor.platform.datacenter.jpa.dao.helper.condition;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

import java.util.Arrays;

public class Conditions {
    public static Condition eq(String column, Object value) {
        return new Condition(column + " = :c_value", new MapSqlParameterSource("c_value", value));
    }

    public static Condition in(String column, Object... values) {
        return new Condition(column + " IN (:c_values)", new MapSqlParameterSource("c_values", Arrays.asList(values)));
    }
}
