/*
 * Maps every row to a PublicKey and keeps row order. toBean is package-visible so the map handler
 * builds identical beans from the same columns.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.bean.cert.PublicKey;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows CARDNO, SN, CAALG, CERTTYPE, PUBLICKEY -> list of PublicKey.
 */
public class PublicKeyBeanListHandler implements ResultSetHandler<List<PublicKey>> {

    @Override
    public List<PublicKey> handle(ResultSet rs) throws SQLException {
        List<PublicKey> results = new ArrayList<PublicKey>();
        // An empty result set gives an empty list.
        while (rs.next()) {
            results.add(toBean(rs));
        }
        return results;
    }

    /**
     * Converts only the current row and never advances the cursor, so the caller must already have
     * called next.
     */
    static PublicKey toBean(ResultSet rs) throws SQLException {
        PublicKey bean = new PublicKey();
        bean.setCardNo(rs.getString("CARDNO"));
        bean.setSn(rs.getString("SN"));
        // The CAALG and CERTTYPE integers become enum values through valueOf, and PUBLICKEY is
        // stored as the string read.
        bean.setCaAlg(PublicKey.CaAlg.valueOf(rs.getInt("CAALG")));
        bean.setCertType(PublicKey.CertType.valueOf(rs.getInt("CERTTYPE")));
        bean.setPublicKey(rs.getString("PUBLICKEY"));
        return bean;
    }
}
