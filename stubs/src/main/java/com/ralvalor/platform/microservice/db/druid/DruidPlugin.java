// Stand-in for the maker's microservice runtime: a Druid connection pool.
package com.ralvalor.platform.microservice.db.druid;

import com.alibaba.druid.pool.DruidDataSource;
import com.ralvalor.platform.microservice.db.IDataSourceProvider;
import com.ralvalor.platform.microservice.plugin.IPlugin;

import javax.sql.DataSource;

public class DruidPlugin implements IPlugin, IDataSourceProvider {
    private final String url;
    private final String user;
    private final String password;
    private int initialSize = 1;
    private int minIdle = 1;
    private int maxActive = 20;
    private DruidDataSource dataSource;

    public DruidPlugin(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public DruidPlugin set(int initialSize, int minIdle, int maxActive) {
        this.initialSize = initialSize;
        this.minIdle = minIdle;
        this.maxActive = maxActive;
        return this;
    }

    @Override
    public boolean start() {
        if (dataSource != null) {
            return true;
        }
        DruidDataSource ds = new DruidDataSource();
        ds.setUrl(url);
        ds.setUsername(user);
        ds.setPassword(password == null ? "" : password);
        ds.setInitialSize(initialSize);
        ds.setMinIdle(minIdle);
        ds.setMaxActive(maxActive);
        ds.setMaxWait(10000);
        ds.setValidationQuery("SELECT 1");
        ds.setTestWhileIdle(true);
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
