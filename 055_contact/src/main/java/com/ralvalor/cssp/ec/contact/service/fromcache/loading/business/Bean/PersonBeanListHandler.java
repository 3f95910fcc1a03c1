/*
 * Turns a JDBC result set into a list of PersonBean objects, mapping each row onto bean properties
 * with BasicRowProcessor, deriving a deleted flag from the type column, and passing the full
 * column map to addParams.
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

public class PersonBeanListHandler implements ResultSetHandler<List<PersonBean>> {

    static final RowProcessor beanRowProcessor = new BasicRowProcessor();
    static final MapRowProcessor mapRowProcessor = new MapRowProcessor();

    @Override
    public List<PersonBean> handle(ResultSet resultSet) throws SQLException {
        List<PersonBean> results = new ArrayList<>();

        // An empty result gives an empty list; the do-while consumes the row already reached here.
        if (!resultSet.next()) {
            return results;
        }

        do {
            PersonBean personBean = beanRowProcessor.toBean(resultSet, PersonBean.class);
            // Only type 3 marks a row deleted; getLong returns 0 for SQL NULL, so a null type
            // counts as not deleted.
            personBean.setDeleted(resultSet.getLong("type") == 3);
            personBean.addParams(mapRowProcessor.toMap(resultSet));
            results.add(personBean);

        } while (resultSet.next());

        return results;
    }
}
