/*
 * DbUtils handler that walks the result set to its end and returns the c_asset_identify value of
 * each row, in row order. No rows give an empty list, not null.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Reads the c_asset_identify column of every row.
 */
public class ModifyDeviceHandler implements ResultSetHandler<List<String>> {

    @Override
    public List<String> handle(ResultSet rs) throws SQLException {
        List<String> result = new ArrayList<>();
        while (rs.next()) {
            // An SQL NULL comes back as a null element, so the list can hold nulls.
            result.add(rs.getString("c_asset_identify"));
        }
        return result;
    }

}
