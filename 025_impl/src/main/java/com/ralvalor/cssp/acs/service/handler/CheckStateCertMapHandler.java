/*
 * Reads sn and state from each row into a CheckStateCert and indexes the results by sn. An empty
 * result set gives an empty map.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.service.bean.CheckStateCert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows SN, STATE -> certificate states keyed by sn.
 */
public class CheckStateCertMapHandler implements ResultSetHandler<Map<String, CheckStateCert>> {

    @Override
    public Map<String, CheckStateCert> handle(ResultSet rs) throws SQLException {
        Map<String, CheckStateCert> results = new HashMap<String, CheckStateCert>();
        while (rs.next()) {
            CheckStateCert cert = new CheckStateCert();
            cert.setSn(rs.getString("SN"));
            // getInt returns 0 for a SQL NULL, so a missing state becomes 0 rather than null.
            cert.setState(rs.getInt("STATE"));
            // A duplicate sn keeps only the last row read.
            results.put(cert.getSn(), cert);
        }
        return results;
    }
}
