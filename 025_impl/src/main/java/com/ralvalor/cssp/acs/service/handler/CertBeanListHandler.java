/*
 * Converts every result-set row into a Cert and keeps row order in the list. The per-row
 * conversion is package-visible, so the map handler builds identical beans.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.bean.cert.Cert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows CARDNO, SN, CAALG, CERTTYPE, CERT -> list of Cert.
 */
public class CertBeanListHandler implements ResultSetHandler<List<Cert>> {

    @Override
    public List<Cert> handle(ResultSet rs) throws SQLException {
        // No rows give an empty list.
        List<Cert> results = new ArrayList<Cert>();
        while (rs.next()) {
            results.add(toBean(rs));
        }
        return results;
    }

    /**
     * Reads only the current row and never moves the cursor, so the caller must already have
     * called next.
     */
    static Cert toBean(ResultSet rs) throws SQLException {
        Cert bean = new Cert();
        bean.setCardNo(rs.getString("CARDNO"));
        bean.setSn(rs.getString("SN"));
        // The numeric algorithm and type codes are turned into enum values through valueOf.
        bean.setCaAlg(Cert.CaAlg.valueOf(rs.getInt("CAALG")));
        bean.setCertType(Cert.CertType.valueOf(rs.getInt("CERTTYPE")));
        bean.setCert(rs.getString("CERT"));
        return bean;
    }
}
