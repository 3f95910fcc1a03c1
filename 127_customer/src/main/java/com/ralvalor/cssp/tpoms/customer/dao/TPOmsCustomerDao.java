/*
 * Runs the JDBC statements behind customer accounts, using named parameters and the inherited
 * executeSql and query helpers. The key record is a customer's system-type user in t_user, which
 * queryCustomerAdminId finds. Card records in t_user_cert point at that user's ID. Each public
 * method except deleteCard looks up that ID first. A result of 0 means no such user exists, and it
 * decides whether to insert, update or refuse.
 */
package com.ralvalor.cssp.tpoms.customer.dao;

import com.ralvalor.cssp.tpoms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TPOmsCustomerDao extends BaseJdbcDao {

    public ResultBean saveAccount(Long customerId, String username) {
        // 查询该客户ID下是否已经有了子管理员账号
        Long userId = queryCustomerAdminId(customerId);
        // With no system user yet, one is inserted. Otherwise the call is refused and nothing is
        // written.
        if (userId == 0) {
            saveUser(customerId, username);
            return ResultBean.create();
        } else {
            return ResultBean.create("该客户已经有了账号");
        }
    }

    public ResultBean saveOrUpdateAccount(Long customerId, String username) {
        // 查询该客户ID下是否已经有了子管理员账号
        Long userId = queryCustomerAdminId(customerId);
        // 检查用户名是否已经存在
        if (isNameExist(username, userId, customerId)) {
            return ResultBean.create("用户名已经存在");
        }
        // Inserts when no admin exists; otherwise renames the existing row in place, keeping its
        // ID, status and creation time.
        if (userId == 0) {
            saveUser(customerId, username);
        } else {
            updateUser(userId, username);
        }
        return ResultBean.create();
    }

    public ResultBean updateCustomerStatus(Long customerId, int status) {
        try {
            StringBuilder sb = new StringBuilder();
            // Sets the status of every system-type user of the customer. The affected-row count is
            // not read, so a customer with no such row still gets a success result.
            sb.append("UPDATE t_user SET n_status = :status WHERE n_custom_id = :customerId AND n_type = :type");
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("status", status);
            sqlParameterSource.addValue("customerId", customerId);
            sqlParameterSource.addValue("type", UserType.systemUser.getValue());
            executeSql(sb.toString(), sqlParameterSource);
        } catch (Exception e) {
            // A failed update becomes a ResultBean carrying the exception message instead of being
            // thrown.
            return ResultBean.create(e.getMessage());
        }
        return ResultBean.create();
    }

    public ResultBean saveUserCert(Long customerId, String cardId, String sn, String note) {
        Long userId = queryCustomerAdminId(customerId);
        // A card can only be bound once the customer's admin user exists; that user's ID becomes
        // n_user_id.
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
        // This insert has no try/catch, so a failure here is thrown to the caller rather than
        // returned as a message.
        executeSql(sb.toString(), sqlParameterSource);
        return ResultBean.create();
    }

    public ResultBean deleteCard(String cardId) {
        try {
            String sql = "DELETE FROM t_user_cert WHERE c_card_id = :cardId";
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("cardId", cardId);
            int i = executeSql(sql, sqlParameterSource);
            // executeSql returns the affected row count, and 0 means no record had this card ID.
            // All rows with the card ID are deleted together.
            if (i < 1) {
                return ResultBean.create("对应卡号不存在");
            }
        } catch (Exception e) {
            return ResultBean.create(e.getMessage());
        }
        return ResultBean.create();
    }


    /**
     * 查询客户ID对应的子管理员
     *
     * @param customerId
     * @return 如果不存在，则返回0，如果存在，则返回用户ID
     */
    private Long queryCustomerAdminId(Long customerId) {
        String sql = "SELECT n_id AS id FROM t_user WHERE n_type = :type AND n_custom_id = :customerId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("customerId", customerId);
        List<Map<String, Object>> lists = queryForList(sql, sqlParameterSource);
        // If several system users match, the first row returned is used. The id goes through
        // String.valueOf, so Integer 12 and BigDecimal 12 both parse to 12L.
        if (CollectionUtils.isNotEmpty(lists)) {
            return Long.parseLong(String.valueOf(lists.get(0).get("id")));
        } else {
            return 0L;
        }
    }

    private void saveUser(Long customerId, String username) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO t_user(c_name, c_user_name, n_create_time, n_type, n_status, n_custom_id) ")
           .append(" VALUES (:name, :username, :createTime, :type, :status, :customId)");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Every created admin gets this fixed display name; only the login name c_user_name comes
        // from the caller.
        sqlParameterSource.addValue("name", "超级管理员");
        sqlParameterSource.addValue("username", username);
        // Creation time is stored as epoch milliseconds, and new accounts start in the normal
        // status.
        sqlParameterSource.addValue("createTime", System.currentTimeMillis());
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("status", UserStatus.normalStatus.getValue());
        sqlParameterSource.addValue("customId", customerId);
        executeSql(sql.toString(), sqlParameterSource);
    }

    private void updateUser(Long userId, String username) {
        String sql = "UPDATE t_user SET c_user_name = :username WHERE n_id = :userId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("username", username);
        sqlParameterSource.addValue("userId", userId);
        executeSql(sql, sqlParameterSource);
    }

    /**
     * 检查用户名是否存在
     *
     * @param username
     * @param userId
     * @param customId 只要在一个客户ID里面重名就不允许
     * @return
     */
    private boolean isNameExist(String username, Long userId, Long customId) {
        // The scope is the whole customer regardless of n_type, so a name held by any user of that
        // customer counts. Example: with userId 5 and name a, row 5 named a is skipped, but row 7
        // named a makes this true. With userId 0, row 5 named a also counts.
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        // The always-true 1 = 1 lets each later condition begin with AND.
        sql.append("SELECT COUNT(1) FROM t_user WHERE 1 = 1 ");
        // 指定客户
        sql.append(" AND n_custom_id = :customId ");
        paramSource.addValue("customId", customId);
        // 排除自己
        if (userId > 0) {
            sql.append(" AND n_id != :userId");
            paramSource.addValue("userId", userId);
        }
        // 加入用户名过滤
        sql.append(" AND c_user_name = :username");
        paramSource.addValue("username", username);
        return queryForInt(sql.toString(), paramSource) > 0;
    }
}
