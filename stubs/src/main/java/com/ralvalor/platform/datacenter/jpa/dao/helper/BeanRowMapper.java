// Stand-in for the maker's data center: maps columns to bean properties by name.
package com.ralvalor.platform.datacenter.jpa.dao.helper;

import org.springframework.jdbc.core.BeanPropertyRowMapper;

public class BeanRowMapper<T> extends BeanPropertyRowMapper<T> {
    public BeanRowMapper(Class<T> type) {
        super(type);
    }

    public static <T> BeanRowMapper<T> newInstance(Class<T> type) {
        return new BeanRowMapper<>(type);
    }
}
