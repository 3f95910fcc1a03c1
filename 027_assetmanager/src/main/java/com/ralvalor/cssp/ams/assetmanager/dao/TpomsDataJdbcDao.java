/*
 * Looks up a customer id in a separate database, reached through the nutz Dao bound to the
 * db::tpoms source, by joining users to their certificate rows on the certificate's card id.
 */
package com.ralvalor.cssp.ams.assetmanager.dao;

import com.ralvalor.platform.microservice.db.nutz.Dao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * Tpoms表操作
 * <p>
 *
 */
@Repository
public class TpomsDataJdbcDao {

    private Dao dao = Dao.use("db::tpoms");

    /**
     * <p>
     * 根据证件号码获取客户信息
     * </p>
     *
     * @param cardId
     *            证件号码
     * @return 客户编号
     */
    public Long queryCustomerIdByCardId(String cardId) {
        StringBuffer sqlBuffer = new StringBuffer();
        // @cardId is the Dao's named placeholder, filled from the params map rather than
        // concatenated into the SQL.
        sqlBuffer.append("SELECT info.n_custom_id FROM t_user info LEFT JOIN t_user_cert cert ON info.n_id = cert.n_user_id ")
                .append("WHERE cert.c_card_id = @cardId ");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardId", cardId);
        return dao.queryForLong(sqlBuffer.toString(), params);
    }

}
