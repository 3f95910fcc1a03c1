// Stand-in for the maker's microservice runtime: DataSources by the names that Dao.use looks up.
package com.ralvalor.platform.microservice.db;

import javax.sql.DataSource;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSourceRegistry {
    private static final Map<String, DataSource> SOURCES = new ConcurrentHashMap<>();

    public static void register(String name, DataSource dataSource) {
        SOURCES.put(name, dataSource);
    }

    public static DataSource get(String name) {
        DataSource ds = SOURCES.get(name);
        if (ds == null) {
            throw new IllegalStateException("no data source registered as " + name);
        }
        return ds;
    }
}
