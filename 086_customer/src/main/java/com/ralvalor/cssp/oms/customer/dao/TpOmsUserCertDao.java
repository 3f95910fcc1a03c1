/*
 * Lists and deletes certificate rows for a user. Paging uses a genericdao Search that filters on
 * the entity's userId property, while deletion runs plain SQL against t_tpoms_user_cert.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUserCert;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TpOmsUserCertDao extends BaseJpaDao<TpOmsUserCert, Long> {

    public Pagination<TpOmsUserCert> queryAllUserCert(Long userId, int pageNo, int pageSize) {
        Search search = new Search(TpOmsUserCert.class);
        search.addFilterEqual("userId", userId);
        // The base method takes page size before page number, the reverse of this method's own
        // parameter order.
        return this.searchFroPage(search, pageSize, pageNo);
    }

    public void deleteUserCert(Long tpOmsUserId, String cardId) {
        // Deletes only rows that match both the user and the card id; when nothing matches, no
        // rows are affected.
        String sql = "DELETE FROM t_tpoms_user_cert WHERE n_user_id = :userId AND c_card_id=:cardId ";
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("userId", tpOmsUserId);
        param.addValue("cardId", cardId);
        this.executeSql(sql, param);
    }
}
