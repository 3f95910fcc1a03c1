/*
 * Reads and writes users, their role links and their security-card records in t_user, t_user_role
 * and t_user_cert with named-parameter SQL. Single-row lookups return null when no row matches,
 * and paged lists go through queryForPage with a sort clause that validSort permits only for a
 * plain column name and an ASC or DESC order. Deleting a user clears its role and card rows first,
 * and saving roles replaces the user's whole role set.
 */
package com.ralvalor.cssp.ams.system.dao;

import com.ralvalor.cssp.ams.system.entity.TUser;
import com.ralvalor.cssp.ams.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 系统用户、用户角色、用户安全卡 Dao
 */
@Repository
public class UserDao extends BaseJdbcDao {

    private static final String USER_COLUMNS = "SELECT n_id AS id, c_user_name AS userName, c_password AS password,"
            + " c_name AS name, n_status AS status, n_type AS type, n_create_time AS createTime FROM t_user ";

    private static final String CERT_COLUMNS = "SELECT n_id AS id, n_user_id AS userId, c_card_id AS cardId,"
            + " c_note AS note FROM t_user_cert ";

    /**
     * The sort name and order are pasted into SQL text, so the name must match [A-Za-z0-9_.]+ and
     * the order must be ASC or DESC ignoring case; null or anything else gives false and callers
     * fall back to their default order.
     */
    private static boolean validSort(String sortName, String sortOrder) {
        return StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortOrder) && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortOrder) || "DESC".equalsIgnoreCase(sortOrder));
    }

    /**
     * Appends the given WHERE clause to USER_COLUMNS and returns the first mapped row, or null
     * when nothing matches.
     */
    private TUser one(String where, MapSqlParameterSource params) {
        List<TUser> list = queryForList(USER_COLUMNS + where, params, BeanPropertyRowMapper.newInstance(TUser.class));
        return list.isEmpty() ? null : list.get(0);
    }

    public TUser findById(Long id) {
        return one("WHERE n_id = :id", new MapSqlParameterSource("id", id));
    }

    public TUser findByUserName(String userName) {
        return one("WHERE c_user_name = :userName", new MapSqlParameterSource("userName", userName));
    }

    public Pagination<TUser> queryUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        // WHERE 1=1 lets each optional filter start with AND whichever filters apply.
        StringBuilder sql = new StringBuilder(USER_COLUMNS).append("WHERE 1=1");
        MapSqlParameterSource params = new MapSqlParameterSource();
        if (null != condition && StringUtils.isNotBlank(condition.getUserName())) {
            sql.append(" AND c_user_name LIKE :userName");
            // Substring match on user name, so "adm" finds "admin".
            params.addValue("userName", "%" + condition.getUserName() + "%");
        }
        if (null != condition && null != condition.getStatus()) {
            sql.append(" AND n_status = :status");
            params.addValue("status", condition.getStatus());
        }
        // Without a valid sort the newest users by creation time come first.
        sql.append(validSort(sortName, sortOrder) ? " ORDER BY " + sortName + " " + sortOrder : " ORDER BY n_create_time DESC");
        return queryForPage(sql.toString(), pageSize, pageNo, params, BeanPropertyRowMapper.newInstance(TUser.class));
    }

    public int countByUserName(String userName, Long excludeId) {
        // excludeId lets an edit ignore its own row, so keeping the same name is not a duplicate;
        // with null every row counts.
        MapSqlParameterSource params = new MapSqlParameterSource("userName", userName).addValue("id", excludeId);
        return queryForInt("SELECT COUNT(*) FROM t_user WHERE c_user_name = :userName"
                + (null == excludeId ? "" : " AND n_id <> :id"), params);
    }

    public void insert(TUser user) {
        executeSql("INSERT INTO t_user(c_user_name, c_password, c_name, n_status, n_type, n_create_time)"
                + " VALUES (:userName, :password, :name, :status, :type, :createTime)", userParams(user));
        // The new id is read back by user name, which relies on names being unique; saveUser
        // checks that before calling insert.
        user.setId(queryForLong("SELECT n_id FROM t_user WHERE c_user_name = :userName", userParams(user)));
    }

    public int update(TUser user) {
        // Type and create time are not written, and password and status are written as given, so
        // callers must set the values to keep.
        return executeSql("UPDATE t_user SET c_user_name = :userName, c_password = :password, c_name = :name,"
                + " n_status = :status WHERE n_id = :id", userParams(user));
    }

    private MapSqlParameterSource userParams(TUser user) {
        return new MapSqlParameterSource("id", user.getId()).addValue("userName", user.getUserName())
                .addValue("password", user.getPassword()).addValue("name", user.getName())
                .addValue("status", user.getStatus()).addValue("type", user.getType())
                .addValue("createTime", user.getCreateTime());
    }

    public int updateStatus(Long id, Integer status) {
        return executeSql("UPDATE t_user SET n_status = :status WHERE n_id = :id",
                new MapSqlParameterSource("id", id).addValue("status", status));
    }

    public int updatePassword(Long id, String password) {
        return executeSql("UPDATE t_user SET c_password = :password WHERE n_id = :id",
                new MapSqlParameterSource("id", id).addValue("password", password));
    }

    public int delete(Long id) {
        MapSqlParameterSource params = new MapSqlParameterSource("id", id);
        // The role links and card rows go first so none point at the removed user; only the t_user
        // delete count is returned, 0 when the id did not exist.
        executeSql("DELETE FROM t_user_role WHERE n_user_id = :id", params);
        executeSql("DELETE FROM t_user_cert WHERE n_user_id = :id", params);
        return executeSql("DELETE FROM t_user WHERE n_id = :id", params);
    }

    public void saveRoles(Long userId, Long[] roleIds) {
        MapSqlParameterSource params = new MapSqlParameterSource("userId", userId);
        // Old links are removed before inserting, so the array becomes the full role set; a null
        // or empty array leaves the user with no roles.
        executeSql("DELETE FROM t_user_role WHERE n_user_id = :userId", params);
        if (null != roleIds) {
            for (Long roleId : roleIds) {
                executeSql("INSERT INTO t_user_role(n_user_id, n_role_id) VALUES (:userId, :roleId)",
                        new MapSqlParameterSource("userId", userId).addValue("roleId", roleId));
            }
        }
    }

    public Pagination<TUserCert> queryUserCerts(Long userId, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        // Cards default to newest id first.
        String sql = CERT_COLUMNS + "WHERE n_user_id = :userId"
                + (validSort(sortName, sortOrder) ? " ORDER BY " + sortName + " " + sortOrder : " ORDER BY n_id DESC");
        return queryForPage(sql, pageSize, pageNo, new MapSqlParameterSource("userId", userId),
                BeanPropertyRowMapper.newInstance(TUserCert.class));
    }

    public TUserCert findCertById(Long id) {
        List<TUserCert> list = queryForList(CERT_COLUMNS + "WHERE n_id = :id", new MapSqlParameterSource("id", id),
                BeanPropertyRowMapper.newInstance(TUserCert.class));
        return list.isEmpty() ? null : list.get(0);
    }

    public int countCertByCardId(String cardId) {
        return queryForInt("SELECT COUNT(*) FROM t_user_cert WHERE c_card_id = :cardId",
                new MapSqlParameterSource("cardId", cardId));
    }

    public int countCertByUserNameAndCardId(String userName, String cardId) {
        // A card id counts only when it belongs to the user with the given name, joining cards to
        // users on n_user_id.
        return queryForInt("SELECT COUNT(*) FROM t_user_cert c JOIN t_user u ON u.n_id = c.n_user_id"
                + " WHERE u.c_user_name = :userName AND c.c_card_id = :cardId",
                new MapSqlParameterSource("userName", userName).addValue("cardId", cardId));
    }

    public void insertCert(TUserCert cert) {
        executeSql("INSERT INTO t_user_cert(n_user_id, c_card_id, c_note) VALUES (:userId, :cardId, :note)",
                new MapSqlParameterSource("userId", cert.getUserId()).addValue("cardId", cert.getCardId())
                        .addValue("note", cert.getNote()));
    }

    public int deleteCert(Long id) {
        return executeSql("DELETE FROM t_user_cert WHERE n_id = :id", new MapSqlParameterSource("id", id));
    }
}
