/*
 * Groups result-set rows into Cert lists keyed by card number, reusing the list handler's row
 * conversion so both handlers build the same beans.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.bean.cert.Cert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows CARDNO, SN, CAALG, CERTTYPE, CERT -> Cert lists keyed by card number.
 */
public class CertBeanMapHandler implements ResultSetHandler<Map<String, List<Cert>>> {

    @Override
    public Map<String, List<Cert>> handle(ResultSet rs) throws SQLException {
        Map<String, List<Cert>> results = new HashMap<String, List<Cert>>();
        while (rs.next()) {
            Cert bean = CertBeanListHandler.toBean(rs);
            // The first row for a card creates and stores its list and later rows append to it.
            // Each list therefore keeps row order and no key ever maps to an empty list.
            List<Cert> list = results.get(bean.getCardNo());
            if (null == list) {
                list = new ArrayList<Cert>();
                results.put(bean.getCardNo(), list);
            }
            list.add(bean);
        }
        return results;
    }
}
