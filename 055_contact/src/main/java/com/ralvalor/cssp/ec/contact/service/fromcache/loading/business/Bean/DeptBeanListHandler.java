/*
 * Turns a JDBC result set into a list of DeptBean objects: each row is mapped onto bean properties
 * by the shared BasicRowProcessor, and the same row is also turned into a column map and handed to
 * addParams, so every column reaches the bean.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean;

import com.ralvalor.platform.microservice.db.dbutils.MapRowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.BasicRowProcessor;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.RowProcessor;

public class DeptBeanListHandler implements ResultSetHandler<List<DeptBean>> {

    static final RowProcessor beanRowProcessor = new BasicRowProcessor();
    static final MapRowProcessor mapRowProcessor = new MapRowProcessor();

    @Override
    public List<DeptBean> handle(ResultSet resultSet) throws SQLException {
        List<DeptBean> results = new ArrayList<>();

        // An empty result set gives an empty list, never null; otherwise the do-while starts on
        // the row this first next() already moved to, so no row is skipped.
        if (!resultSet.next()) {
            return results;
        }

        do {
            DeptBean deptBean = beanRowProcessor.toBean(resultSet, DeptBean.class);
            deptBean.addParams(mapRowProcessor.toMap(resultSet));
            results.add(deptBean);

        } while (resultSet.next());

        return results;
    }
}
