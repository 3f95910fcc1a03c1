// Stand-in for the maker's microservice runtime: a plugin that provides a DataSource.
package com.ralvalor.platform.microservice.db;

import javax.sql.DataSource;

public interface IDataSourceProvider {
    DataSource getDataSource();
}
