/*
 * Queries and updates customer user accounts in t_customer_user. queryCustomerUsers joins each
 * user to its customer and adds an AND clause for each filter set on the passed CustomerUser. It
 * binds the filter values as named parameters and runs the SQL through the base class's paging.
 * changeAccountStatus writes a new n_status for one user id.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.customer.entity.CustomerUser;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerUserDao extends BaseJpaDao<CustomerUser, Long>{

    /**
     * 查询所有客户用户的信息
     * @param customerUser 客户用户信息
     * @param pageNo 当前页码
     * @param pageSize 每页大小
     * @param orderColName 排序列
     * @param orderDir 排序方式
     * @return
     */
    public Pagination<CustomerUser> queryCustomerUsers(CustomerUser customerUser,
                                                       Integer pageNo, Integer pageSize, String orderColName,
                                                       String orderDir) {
        // The join is written in the WHERE clause, so users without a matching customer row are
        // left out. Every fragment appended after it ends with a space, which lets the next AND or
        // ORDER BY follow directly.
        StringBuilder sqlBuilder = new StringBuilder("SELECT usr.n_id AS id, "
                + "usr.c_account AS account, ").append("usr.n_status AS accountStatus, ")
                .append("usr.n_time AS time, ").append("cust.c_name AS customerName ")
                .append(" FROM t_customer_user usr, t_customer cust ").append("WHERE usr.n_customer_id = cust.n_id ");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        String account = customerUser.getAccount();
        String customerName = customerUser.getCustomerName();
        Integer accountStatus = customerUser.getAccountStatus();
        if (StringUtils.isNotEmpty(account)) {
            sqlBuilder.append("AND usr.c_account LIKE :account ESCAPE '/' ");
            // Escaping '/' first matters: if done later, it would double the escapes added for '%'
            // and '_'. For example, account 'a_b%' becomes 'a/_b/%' and is bound as '%a/_b/%%', so
            // the underscore and percent sign match literally inside a contains-search.
            account = account.replaceAll("/", "//");
            account = account.replaceAll("%", "/%");
            account = account.replaceAll("_", "/_");
            sqlParameterSource.addValue("account", "%" + account + "%");
        }
        if (StringUtils.isNotEmpty(customerName)) {
            sqlBuilder.append("AND cust.c_name LIKE :customerName ESCAPE '/' ");
            customerName = customerName.replaceAll("/", "//");
            customerName = customerName.replaceAll("%", "/%");
            customerName = customerName.replaceAll("_", "/_");
            sqlParameterSource.addValue("customerName", "%" + customerName + "%");
        }
        // A null status adds no filter, while any non-null value, including 0, restricts the
        // result to that exact status.
        if (null != accountStatus) {
            sqlBuilder.append("AND usr.n_status = :accountStatus ");
            sqlParameterSource.addValue("accountStatus", accountStatus);
        }
        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if (StringUtils.isNotEmpty(orderColName) && StringUtils.isNotEmpty(orderDir)
                && orderColName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(orderDir) || "DESC".equalsIgnoreCase(orderDir))) {
            // Only a column-like name and ASC or DESC in any case reach the SQL text; anything
            // else falls through to the creation-time default.
            sqlBuilder.append("ORDER BY " + orderColName + " " + orderDir);
        } else {
            sqlBuilder.append("ORDER BY usr.n_time DESC ");  // 默认排序为创建时间倒序
        }
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(CustomerUser.class));
    }

    /**
     * 改变用户状态
     * @param customerUserId 客户用户ID
     * @param targetStatus 目标状态
     */
    public void changeAccountStatus(Long customerUserId, Integer targetStatus) {
        // No check is made that the user exists. An unknown id simply changes no rows, and the
        // result of executeSql is not returned.
        String sql = "UPDATE t_customer_user SET n_status = :targetStatus WHERE n_id = :customerUserId ";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("targetStatus", targetStatus);
        sqlParameterSource.addValue("customerUserId", customerUserId);
        executeSql(sql, sqlParameterSource);
    }

}
