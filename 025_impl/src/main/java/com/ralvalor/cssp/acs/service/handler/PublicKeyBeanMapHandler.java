/*
 * Groups rows into PublicKey lists per card number, using the list handler's row conversion so
 * both handlers agree on the bean fields.
 */
package com.ralvalor.cssp.acs.service.handler;

import com.ralvalor.cssp.acs.bean.cert.PublicKey;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Rows CARDNO, SN, CAALG, CERTTYPE, PUBLICKEY -> PublicKey lists keyed by card number.
 */
public class PublicKeyBeanMapHandler implements ResultSetHandler<Map<String, List<PublicKey>>> {

    @Override
    public Map<String, List<PublicKey>> handle(ResultSet rs) throws SQLException {
        // No rows give an empty map. A null CARDNO would become a null key, which HashMap accepts.
        Map<String, List<PublicKey>> results = new HashMap<String, List<PublicKey>>();
        while (rs.next()) {
            PublicKey bean = PublicKeyBeanListHandler.toBean(rs);
            // The first row for a card creates and stores its list, and later rows append, so row
            // order is kept per card.
            List<PublicKey> list = results.get(bean.getCardNo());
            if (null == list) {
                list = new ArrayList<PublicKey>();
                results.put(bean.getCardNo(), list);
            }
            list.add(bean);
        }
        return results;
    }
}
