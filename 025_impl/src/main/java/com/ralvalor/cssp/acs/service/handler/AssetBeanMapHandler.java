/*
 * Reads a result set into a map from the ID column to an Asset built from the other named columns.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.Type;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows ID, IDENTITY, TYPE, CARDNO, SERIALCODE, TIME, RELATEDASSET -> assets keyed by ID.
 */
public class AssetBeanMapHandler implements ResultSetHandler<Map<Long, Asset>> {

    @Override
    public Map<Long, Asset> handle(ResultSet rs) throws SQLException {
        // An empty result set yields an empty map, never null.
        Map<Long, Asset> results = new HashMap<Long, Asset>();
        while (rs.next()) {
            Asset asset = new Asset();
            asset.setIdentity(rs.getString("IDENTITY"));
            // The integer code becomes the enum through Type.valueOf.
            asset.setType(Type.valueOf(rs.getInt("TYPE")));
            asset.setCardNo(rs.getString("CARDNO"));
            asset.setSerialCode(rs.getString("SERIALCODE"));
            asset.setTime(rs.getLong("TIME"));
            asset.setRelatedAsset(rs.getString("RELATEDASSET"));
            // Keyed by ID and the id is not stored on the Asset itself, so a repeated ID keeps
            // only the last row read.
            results.put(rs.getLong("ID"), asset);
        }
        return results;
    }
}
