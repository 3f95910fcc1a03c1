/*
 * Builds a map from certificate SN to a CheckStateCert holding that SN and its state. An empty
 * result gives an empty map.
 */
package com.ralvalor.cssp.as.business.handler;

import com.ralvalor.cssp.as.service.impl.bean.CheckStateCert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows (sn, state) to a map by SN.
 */
public class CheckStateCertMapHandler implements ResultSetHandler<Map<String, CheckStateCert>> {

    @Override
    public Map<String, CheckStateCert> handle(ResultSet rs) throws SQLException {
        Map<String, CheckStateCert> certs = new HashMap<>();
        while (rs.next()) {
            CheckStateCert cert = new CheckStateCert();
            cert.setSn(rs.getString("sn"));
            // A NULL state column is read as 0 by getInt.
            cert.setState(rs.getInt("state"));
            // If two rows share an sn, the later row replaces the earlier one, so the map holds
            // one entry per SN.
            certs.put(cert.getSn(), cert);
        }
        return certs;
    }
}
