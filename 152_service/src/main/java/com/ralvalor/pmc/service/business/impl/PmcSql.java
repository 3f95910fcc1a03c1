/*
 * Turns alternating name/value arguments into a parameter map and runs one update statement whose
 * @name placeholders Nutz binds from that map; the business classes here build their maps through
 * params.
 */
package com.ralvalor.pmc.service.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.Map;

import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;

/**
 * 以@参数执行更新语句
 */
public final class PmcSql {

    private PmcSql() {
    }

    /**
     * 参数按名称、值依次给出
     */
    public static Map<String, Object> params(Object... nameValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            // Pairs are read two at a time, so the argument count must be even or nameValues[i +
            // 1] throws; a repeated name keeps its last value, and no arguments give an empty map.
            params.put((String) nameValues[i], nameValues[i + 1]);
        }
        return params;
    }

    public static void update(Dao dao, String sqlText, Map<String, Object> params) {
        Sql sql = Sqls.create(sqlText);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Each entry fills the @ placeholder of the same name; params must not be null.
            sql.params().set(e.getKey(), e.getValue());
        }
        dao.execute(sql);
    }
}
