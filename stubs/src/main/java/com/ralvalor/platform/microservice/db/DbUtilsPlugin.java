// Stand-in for the maker's microservice runtime: registers a Druid pool under a name for Dao.use.
package com.ralvalor.platform.microservice.db;

import com.ralvalor.platform.microservice.db.druid.DruidPlugin;

public class DbUtilsPlugin extends DaoPlugin {
    public DbUtilsPlugin(String name, DruidPlugin plugin) {
        super(name, plugin);
    }
}
