/*
 * Maps each row's c_asset_identify to a new DeviceInfo that holds the device name and n_time as
 * the bind time.
 */
package com.ralvalor.cssp.ums.service.impl.handler;

import com.ralvalor.cssp.ums.model.DeviceInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

public class QueryDeviceHandler implements ResultSetHandler<Map<String, DeviceInfo>> {

    @Override
    public Map<String, DeviceInfo> handle(ResultSet rs) throws SQLException {
        Map<String, DeviceInfo> result = new HashMap<>();
        DeviceInfo device = null;
        while (rs.next()) {
            device = new DeviceInfo();
            device.setDeviceName(rs.getString("c_device_name"));
            device.setBindTime(rs.getLong("n_time"));
            // A repeated c_asset_identify replaces the earlier entry, so the last row for an
            // identity wins.
            result.put(rs.getString("c_asset_identify"), device);
        }
        return result;
    }

}
