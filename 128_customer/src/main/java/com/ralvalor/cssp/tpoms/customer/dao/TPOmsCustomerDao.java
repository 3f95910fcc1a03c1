/*
 * Runs the named-parameter SQL behind the customer operations against t_user and t_user_cert. Each
 * customer's admin is the t_user row with its customer id and the systemUser type. The private
 * lookup returns that row's id, or 0 when none exists. That 0 decides whether the account is
 * inserted or renamed, and whether a card may be bound. Card deletes match the card id alone.
 */
package com.ralvalor.cssp.tpoms.customer.dao;

import com.ralvalor.cssp.oms.core.cons.UserStatus;
import com.ralvalor.cssp.oms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TPOmsCustomerDao extends BaseJdbcDao {

    /**
     * 第一次新增，之后修改
     */
    public ResultBean saveOrUpdateAccount(Long customerId, String username) {
        // The admin id is fetched first because the duplicate-name check must leave out the
        // admin's own row, and 0 means the customer has no admin yet.
        Long userId = queryCustomerAdminId(customerId);

        if (isNameExist(username, userId, customerId)) {
            return ResultBean.create("用户名已经存在");
        }
        // Example: for customer 5 with no admin, userId is 0 and a new admin row is inserted. With
        // admin 12, row 12 is renamed instead.
        if (userId == 0) {// 首次新增超级管理员
            saveUser(customerId, username);
        } else {// 已存在超级管理员，此时为修改
            updateUser(userId, username);
        }
        return ResultBean.create();
    }

    /**
     * 更新账户状态
     */
    public ResultBean updateCustomerStatus(Long customerId, int status) {
        // Changes the status of every systemUser row of the customer. A failure becomes an error
        // result carrying the exception message, while an update that matches no rows still
        // returns success.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("UPDATE t_user SET n_status = :status WHERE n_custom_id = :customerId AND n_type = :type");
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("status", status);
            sqlParameterSource.addValue("customerId", customerId);
            sqlParameterSource.addValue("type", UserType.systemUser.getValue());
            executeSql(sb.toString(), sqlParameterSource);
        } catch (Exception e) {
            return ResultBean.create(e.getMessage());
        }
        return ResultBean.create();
    }

    /**
     * 为超级管理员绑定设备
     */
    public ResultBean saveUserCert(Long customerId, String cardId, String sn, String note) {
        // Card rows are attached to the customer's admin user, so a customer without one gets an
        // error result and nothing is inserted.
        Long userId = queryCustomerAdminId(customerId);
        if (userId == 0) {
            return ResultBean.create("对应客户账户不存在");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO t_user_cert(n_user_id, c_sn, c_card_id, c_note) VALUES(:userId, :sn, :cardId, :note)");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("userId", userId);
        sqlParameterSource.addValue("sn", sn);
        sqlParameterSource.addValue("cardId", cardId);
        sqlParameterSource.addValue("note", note);
        executeSql(sb.toString(), sqlParameterSource);
        return ResultBean.create();
    }

    public ResultBean deleteCard(String cardId){
        try {
            String sql = "DELETE FROM t_user_cert WHERE c_card_id = :cardId";
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("cardId", cardId);
            // executeSql gives the affected row count here. Every cert row with this card id is
            // removed, whichever user owns it, and a count below 1 means the card was not found.
            int i = executeSql(sql, sqlParameterSource);
            if (i < 1) {
                return ResultBean.create("对应卡号不存在");
            }
        } catch (Exception e) {
            return ResultBean.create(e.getMessage());
        }
        return ResultBean.create();
    }

    /**
     * Returns the id of the first systemUser row for the customer, or 0 when there is none.
     * Callers rely on 0 as the marker for no admin yet.
     */
    private Long queryCustomerAdminId(Long customerId) {
        String sql = "SELECT n_id AS id FROM t_user WHERE n_type = :type AND n_custom_id = :customerId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("customerId", customerId);
        List<Map<String, Object>> lists = queryForList(sql, sqlParameterSource);
        if (CollectionUtils.isNotEmpty(lists)) {
            return (Long) lists.get(0).get("id");
        } else {
            return 0L;
        }
    }

    /**
     * Inserts the customer's admin row with a fixed display name, the systemUser type, normal
     * status and a creation time in epoch milliseconds.
     */
    private void saveUser(Long customerId, String username) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO t_user(c_name, c_user_name, n_create_time, n_type, n_status, n_custom_id) ")
           .append(" VALUES (:name, :username, :createTime, :type, :status, :customId)");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("name", "超级管理员");
        sqlParameterSource.addValue("username", username);
        sqlParameterSource.addValue("createTime", System.currentTimeMillis());
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("status", UserStatus.normalStatus.getValue());
        sqlParameterSource.addValue("customId", customerId);
        executeSql(sql.toString(), sqlParameterSource);
    }

    /**
     * Only the login name of the existing admin row changes; display name, type and status stay as
     * stored.
     */
    private void updateUser(Long userId, String username) {
        String sql = "UPDATE t_user SET c_user_name = :username WHERE n_id = :userId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("username", username);
        sqlParameterSource.addValue("userId", userId);
        executeSql(sql, sqlParameterSource);
    }

    /**
     * Counts this customer's users with the given username, so a name clashes only within one
     * customer. When userId is above 0 that row is left out, so an admin keeping its current name
     * is not reported as a clash.
     */
    private boolean isNameExist(String username, Long userId, Long customId) {
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();

        sql.append("SELECT COUNT(1) FROM t_user WHERE 1 = 1 ");
        sql.append(" AND n_custom_id = :customId ");
        paramSource.addValue("customId", customId);
        if(userId > 0) {
            sql.append(" AND n_id != :userId");
            paramSource.addValue("userId", userId);
        }
        sql.append(" AND c_user_name = :username");
        paramSource.addValue("username", username);

        return queryForInt(sql.toString(), paramSource) > 0;
    }
}
