/*
 * Routes each connection lookup to the data source whose key DynamicDataSourceHolder currently
 * holds for the calling code.
 */
package com.ralvalor.cssp.contact.dao;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
    @Override
    protected Object determineCurrentLookupKey() {
        return DynamicDataSourceHolder.getCustomerType();
    }
}
