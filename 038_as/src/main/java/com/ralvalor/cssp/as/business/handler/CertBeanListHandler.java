/*
 * Turns each row of a result set into a Cert, reading the columns by label, and returns them in
 * row order. An empty result gives an empty list, not null.
 */
package com.ralvalor.cssp.as.business.handler;

import com.ralvalor.cssp.as.service.model.Cert;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows (cardNo, sn, caAlg, certType, cert) to Cert beans.
 */
public class CertBeanListHandler implements ResultSetHandler<List<Cert>> {

    @Override
    public List<Cert> handle(ResultSet rs) throws SQLException {
        List<Cert> certs = new ArrayList<>();
        while (rs.next()) {
            Cert cert = new Cert();
            cert.setCardNo(rs.getString("cardNo"));
            cert.setSn(rs.getString("sn"));
            // getInt yields 0 when the column is SQL NULL, so caAlg and certType are 0 for such
            // rows.
            cert.setCaAlg(rs.getInt("caAlg"));
            cert.setCertType(rs.getInt("certType"));
            cert.setCert(rs.getString("cert"));
            certs.add(cert);
        }
        return certs;
    }
}
