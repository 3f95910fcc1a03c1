// Stand-in for the maker's microservice runtime: registers a Druid pool under a name for the nutz Dao.
package com.ralvalor.platform.microservice.db.nutz;

import com.ralvalor.platform.microservice.db.DataSourceRegistry;
import com.ralvalor.platform.microservice.db.druid.DruidPlugin;
import com.ralvalor.platform.microservice.plugin.IPlugin;

public class NutzDaoPlugin implements IPlugin {
    public static final String DEFAULT_NAME = "db::default";
    private final String name;
    private final DruidPlugin plugin;

    public NutzDaoPlugin(String name, DruidPlugin plugin) {
        this.name = name;
        this.plugin = plugin;
    }

    public NutzDaoPlugin(DruidPlugin plugin) {
        this(DEFAULT_NAME, plugin);
    }

    public void disableDebug() {
        ch.qos.logback.classic.Logger nutz =
                (ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger("org.nutz");
        nutz.setLevel(ch.qos.logback.classic.Level.INFO);
    }

    @Override
    public boolean start() {
        DataSourceRegistry.register(name, plugin.getDataSource());
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
