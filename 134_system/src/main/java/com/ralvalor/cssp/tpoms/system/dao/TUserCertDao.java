/*
 * Queries t_user_cert: counts the bindings of a card and pages through one user's certificate
 * rows.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.ralvalor.cssp.tpoms.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TUserCertDao extends BaseJpaDao<TUserCert, Long> {

    /**
     * 安全卡被绑定的次数
     */
    public Integer queryUserCertByCardId(String cardId) {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("cardId", cardId);
        // Counts every row with this card id across all users; 0 means the card is unbound.
        return queryForInt("SELECT COUNT(1) FROM t_user_cert WHERE c_card_id = :cardId", sqlParam);
    }

    public Pagination<TUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Ordering by n_id keeps page contents stable from one request to the next.
        String sql = "SELECT n_id AS id, n_user_id AS userId, c_sn AS sn, c_card_id AS cardId, c_note AS note FROM t_user_cert WHERE n_user_id = :userId ORDER BY n_id";
        sqlParam.addValue("userId", userId);
        return queryForPage(sql, pageSize, pageNo, sqlParam, BeanPropertyRowMapper.newInstance(TUserCert.class));
    }
}
