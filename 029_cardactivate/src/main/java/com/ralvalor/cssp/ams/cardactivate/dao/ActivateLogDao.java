/*
 * Lists activation log entries one page at a time, using native SQL over the activation log table
 * left-joined to the customer table. The filters are optional and come from the model and the date
 * bean, each bound as a named parameter. Sort order comes from the caller when it passes the
 * checks, otherwise newest first. The base class runs the paging, and a BeanPropertyRowMapper
 * fills TActivateLog objects from the column aliases.
 */
package com.ralvalor.cssp.ams.cardactivate.dao;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateLog;
import com.ralvalor.cssp.ams.core.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class ActivateLogDao extends BaseJpaDao<TActivateLog, Long> {

    public Pagination<TActivateLog> queryActivateLogs(TActivateLog model, Integer start, Integer pageSize,
                                                      String sort, String order, DateQueryBean dateBean) {
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();

        // Each alias must match a TActivateLog property name so the row mapper can set it. The
        // LEFT JOIN keeps log rows that have no matching customer, with customerName left null.
        // "WHERE 1 = 1" lets every optional filter start with AND.
        StringBuilder hql = new StringBuilder(
                "SELECT log.n_id AS id,")
                .append(" log.n_customer_id AS customerId,")
                .append(" customer.c_name AS customerName,")
                .append(" log.c_card_no AS cardNo,")
                .append(" log.c_mode AS MODE,")
                .append(" log.c_usbkey_no AS usbkeyNo,")
                .append(" log.c_ip AS ip,")
                .append(" log.n_status AS synchStatus,")
                .append(" log.n_time AS activateTime")
                .append(" FROM")
                .append(" t_activate_log log")
                .append(" LEFT JOIN t_customer customer ON customer.n_id = log.n_customer_id")
                .append(" WHERE 1 = 1");

        // A null model or a null field adds no condition. The customer name is matched as a
        // substring, so "abc" becomes "%abc%".
        if (null != model) {
            if (null != model.getSynchStatus()) {
                hql.append(" AND log.n_status = :synchStatus");
                sqlParams.addValue("synchStatus", model.getSynchStatus());
            }
            if (null != model.getCustomerName()) {
                hql.append(" AND customer.c_name LIKE :customerName");
                sqlParams.addValue("customerName", "%" + model.getCustomerName() + "%");
            }
        }


        // Both bounds are inclusive, and either can be missing, which leaves that end of the range
        // open.
        if (null != dateBean) {
            if (null != dateBean.getStart()) {
                hql.append(" AND log.n_time >= :startTime");
                sqlParams.addValue("startTime", dateBean.getStart());
            }
            if (null != dateBean.getEnd()) {
                hql.append(" AND log.n_time <= :endTime");
                sqlParams.addValue("endTime", dateBean.getEnd());
            }
        }

        // sort column and direction are concatenated into the SQL, so only plain identifiers and ASC/DESC are accepted
        if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)
                && sort.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(order) || "DESC".equalsIgnoreCase(order))) {
            hql.append(" ORDER BY " + sort + " " + order);
        } else {
            // This default applies when sort or order is empty or fails the checks above.
            hql.append(" ORDER BY log.n_time DESC");
        }

        // queryForPage takes pageSize before start, the reverse of this method's parameter order.
        return this.queryForPage(
                hql.toString(), pageSize, start, sqlParams, BeanPropertyRowMapper.newInstance(TActivateLog.class));
    }
}
