// Stand-in for the maker's microservice runtime: registers a pool's DataSource under a name for Dao.use.
package com.ralvalor.platform.microservice.db;

import com.ralvalor.platform.microservice.plugin.IPlugin;

public class DaoPlugin implements IPlugin {
    private final String name;
    private final IDataSourceProvider provider;

    public DaoPlugin(String name, IDataSourceProvider provider) {
        this.name = name;
        this.provider = provider;
    }

    @Override
    public boolean start() {
        DataSourceRegistry.register(name, provider.getDataSource());
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }
}
