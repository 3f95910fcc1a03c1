/*
 * Reads users in t_tpoms_user. queryTpOmsUserList returns a page of users belonging to a set of
 * customers, newest first. isCustomerBind tells whether a customer is already tied to a user other
 * than the one given.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.oms.customer.entity.TpOmsUser;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TpOmsUserDao extends BaseJpaDao<TpOmsUser, Long> {
    /**
     * 查询TpOmsUser信息
     * @param pageNo 分页条件
     * @param pageSize
     * @return
     */
    public Pagination<TpOmsUser> queryTpOmsUserList(int pageNo, int pageSize, List<Long> customerIdList) {
        // The aliases must match TpOmsUser property names for BeanPropertyRowMapper. The tab after
        // "n_time AS time" is what separates it from FROM.
        StringBuilder sqlBuilder = new StringBuilder("SELECT ")
                .append("n_id AS id, ")
                .append("n_customer_id AS customerId, ")
                .append("c_user_name AS userName, ")
                .append("n_status AS status, ")
                .append("n_time AS time\t")
                .append("FROM t_tpoms_user ")
                .append("WHERE n_customer_id IN (:customerIdList) ")
                .append("ORDER BY n_time DESC ");
        MapSqlParameterSource param = new MapSqlParameterSource();
        // Spring's named-parameter support expands the list into one placeholder per element; for
        // example, [4, 9] becomes IN (?, ?).
        param.addValue("customerIdList", customerIdList);
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo, param, BeanPropertyRowMapper.newInstance(TpOmsUser.class));
    }

    /**
     * 判断该客户是否已与其他用户绑定
     *
     * @return
     */
    public Boolean isCustomerBind(Long id, Long customerId) {
        // With a null id, any user holding customerId counts as bound. With an id, that user is
        // excluded, so a user that is itself bound to the customer gives false.
        Search search = new Search(TpOmsUser.class);
        if (null != id) {
            search.addFilterNotEqual("id", id);
        }
        search.addFilterEqual("customerId", customerId);
        return count(search) > 0;
    }
}
