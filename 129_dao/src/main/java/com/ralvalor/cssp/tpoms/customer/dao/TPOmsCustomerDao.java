/*
 * Keeps one system-type user per customer in t_user as that customer's super administrator, and
 * stores and removes certificate rows in t_user_cert. Each public method first finds the
 * administrator's id with queryCustomerAdminId, where 0 means there is none, and then picks
 * between insert, update or refusal. Outcomes come back as a ResultBean: ResultBean.create() with
 * no message when the method finishes normally, or with a message string when it refuses.
 * Statements go through executeSql, queryForList and queryForInt inherited from BaseJdbcDao, with
 * named parameters.
 */
package com.ralvalor.cssp.tpoms.customer.dao;

import com.ralvalor.cssp.tpoms.core.cons.UserStatus;
import com.ralvalor.cssp.tpoms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.customer.bean.ResultBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TPOmsCustomerDao extends BaseJdbcDao {
    /**
     * Bound to the runtime class, so log output is attributed to a subclass if one is used.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     *  为客户添加对应的超级管理员账号，已存在则不添加
     *
     * @param customerId  关联客户ID
     * @param username    用户账户
     */
    public ResultBean saveAccount(Long customerId, String username){
        // The value is 0 when no administrator row exists; the Long is unboxed for the comparison
        // with 0L, so its value is what gets compared.
        Long userId = queryCustomerAdminId(customerId);
        if(userId == 0L) {
            logger.debug("新增客户超级管理员账号：账号-{}， 客户ID-{}", username, customerId);
            // No username uniqueness check is made on this path, unlike saveOrUpdateAccount.
            saveUser(customerId, username);
            return ResultBean.create();
        }
        logger.debug("该客户已经有了账号：账号-{}， 客户ID-{}", username, customerId);
        return ResultBean.create("该客户已经有了账号");
    }

    /**
     * 添加或更新客户超级管理员账号，需要做用户名重复检测
     *
     * @param customerId    关联客户ID
     * @param username      用户名
     */
    public ResultBean saveOrUpdateAccount(Long customerId, String username) {
        Long userId = queryCustomerAdminId(customerId);
        // The check runs before choosing insert or update. When an administrator exists, its own
        // row is excluded, so saving its current name again is allowed. Example: administrator id
        // 7 named "ops", saving "ops" again counts 0 other rows, so updateUser runs.
        if(isNameExist(username, userId, customerId)) {
            return ResultBean.create("用户名已经存在");
        }

        if(userId == 0L) {
            saveUser(customerId, username);
        } else {
            updateUser(userId, username);
        }
        return ResultBean.create();
    }

    /**
     * 更新客户状态，将对应超级管理员的状态设置为对应值
     */
    public ResultBean updateCustomerStatus(Long customerId, int status) {
        // Any failure is caught and its message returned as the result. An update that matches no
        // rows still counts as success.
        try {
            String hql = "UPDATE t_user SET n_status = :status WHERE n_custom_id = :customerId AND n_type = :type";
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("status", status);
            sqlParameterSource.addValue("customerId", customerId);
            // Only the system-type user of this customer is changed; other users of the customer
            // keep their status.
            sqlParameterSource.addValue("type", UserType.systemUser.getValue());
            executeSql(hql, sqlParameterSource);
        } catch (Exception e) {
            return ResultBean.create(e.getMessage());
        }
        return ResultBean.create();
    }

    /**
     * 为客户的超级管理员保存证书信息
     */
    public ResultBean saveUserCert(Long customerId, String cardId, String sn, String note) {
        // 需要检测客户已经有管理员
        Long userId = queryCustomerAdminId(customerId);
        if(userId == 0L) {
            return ResultBean.create("对应客户账户不存在");
        }

        // This method has no try/catch, so database errors reach the caller as exceptions.
        StringBuilder hqlSb = new StringBuilder();
        hqlSb.append("INSERT INTO t_user_cert(n_user_id, c_sn, c_card_id, c_note) VALUES(:userId, :sn, :cardId, :note)");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("userId", userId);
        sqlParameterSource.addValue("sn", sn);
        sqlParameterSource.addValue("cardId", cardId);
        sqlParameterSource.addValue("note", note);
        executeSql(hqlSb.toString(), sqlParameterSource);

        return ResultBean.create();
    }

    /**
     * 删除对应的卡号
     */
    public ResultBean deleteCard(String cardId) {
        try {
            String hql = "DELETE FROM t_user_cert WHERE c_card_id = :cardId";
            MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
            sqlParameterSource.addValue("cardId", cardId);
            // executeSql returns the affected row count; 0 means the card id matched nothing.
            int i = executeSql(hql, sqlParameterSource);
            if(i < 1) {
                return ResultBean.create("对应卡号不存在");
            }
        } catch (Exception e) {
            return ResultBean.create(e.getMessage());
        }

        return ResultBean.create();
    }

    /**
     * 根据客户ID查询对应管理员的ID，不存在时返回0
     */
    private Long queryCustomerAdminId(Long customerId) {
        // The default of 0 is the "no administrator" signal that the callers test for.
        Long userId = 0L;
        String hql = "SELECT n_id AS id FROM t_user WHERE n_type = :type AND n_custom_id = :customerId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("customerId", customerId);
        List<Map<String, Object>> lists = queryForList(hql, sqlParameterSource);
        if(CollectionUtils.isNotEmpty(lists)) {
            // Only the first row is used if several match. The value goes through String.valueOf
            // and Long.parseLong, so any numeric type the driver returns works as long as its text
            // form is an integer.
            userId = Long.parseLong(String.valueOf(lists.get(0).get("id")));
        }
        return userId;
    }

    /**
     * 保存客户相对应的用户信息
     */
    private void saveUser(Long customerId, String username) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO t_user(c_name, c_user_name, n_create_time, n_type, n_status, n_custom_id) ")
                .append(" VALUES (:name, :username, :createTime, :type, :status, :customId)");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Every administrator created here gets the same fixed display name; only the login name
        // varies.
        sqlParameterSource.addValue("name", "超级管理员");
        sqlParameterSource.addValue("username", username);
        // The creation time is stored as epoch milliseconds.
        sqlParameterSource.addValue("createTime", System.currentTimeMillis());
        sqlParameterSource.addValue("type", UserType.systemUser.getValue());
        sqlParameterSource.addValue("status", UserStatus.normalStatus.getValue());
        sqlParameterSource.addValue("customId", customerId);
        executeSql(sql.toString(), sqlParameterSource);
    }

    /**
     * 更新对应用户的用户名
     */
    private void updateUser(Long userId, String username) {
        String hql = "UPDATE t_user SET c_user_name = :username WHERE n_id = :userId";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("username", username);
        sqlParameterSource.addValue("userId", userId);
        executeSql(hql, sqlParameterSource);
    }

    /**
     * 判断同一客户下是否存在同名的其他用户
     */
    private boolean isNameExist(String username, Long userId, Long customId) {
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        // The constant "1 = 1" lets each later condition start with AND whether or not the
        // optional id filter is added.
        sql.append("SELECT COUNT(1) FROM t_user WHERE 1 = 1 " );
        sql.append(" AND n_custom_id = :customId ");
        paramSource.addValue("customId", customId);
        // A userId of 0 means no administrator exists yet, so there is no row to exclude from the
        // count.
        if(userId > 0) {
            sql.append(" AND n_id != :userId");
            paramSource.addValue("userId", userId);
        }

        // The count covers users of every type under this customer, not only administrators.
        sql.append(" AND c_user_name = :username");
        paramSource.addValue("username", username);
        return queryForInt(sql.toString(), paramSource) > 0;
    }
}
