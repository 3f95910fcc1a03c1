// Stand-in for the maker's microservice runtime: a c3p0 connection pool.
package com.ralvalor.platform.microservice.db.c3p0;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.ralvalor.platform.microservice.db.IDataSourceProvider;
import com.ralvalor.platform.microservice.plugin.IPlugin;

import javax.sql.DataSource;

public class C3p0Plugin implements IPlugin, IDataSourceProvider {
    private final String url;
    private final String user;
    private final String password;
    private int minPoolSize = 3;
    private int initialPoolSize = 3;
    private int maxPoolSize = 15;
    private ComboPooledDataSource dataSource;

    public C3p0Plugin(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public void setMinPoolSize(int minPoolSize) { this.minPoolSize = minPoolSize; }
    public void setInitialPoolSize(int initialPoolSize) { this.initialPoolSize = initialPoolSize; }
    public void setMaxPoolSize(int maxPoolSize) { this.maxPoolSize = maxPoolSize; }

    @Override
    public boolean start() {
        if (dataSource != null) {
            return true;
        }
        ComboPooledDataSource ds = new ComboPooledDataSource();
        ds.setJdbcUrl(url);
        ds.setUser(user);
        ds.setPassword(password == null ? "" : password);
        ds.setMinPoolSize(minPoolSize);
        ds.setInitialPoolSize(initialPoolSize);
        ds.setMaxPoolSize(maxPoolSize);
        dataSource = ds;
        return true;
    }

    @Override
    public boolean stop() {
        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }
        return true;
    }

    @Override
    public DataSource getDataSource() {
        start();
        return dataSource;
    }
}
