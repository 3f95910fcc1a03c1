/*
 * Manages OMS administrators in db::oms: user lookup and paged listing, create and edit with role
 * assignment, delete, password reset, status changes, and the certificate cards bound to a user.
 * Statements are parameterized Nutz SQL run through exec. saveUser and deleteUser group their
 * writes with Trans.exec, so the user row and its related rows change together. saveUser and
 * resetPwd pass passwords through PasswordUtils.encodePasswordSHA1 before storing them.
 */
package com.ralvalor.cssp.oms.system.service.impl;

import com.ralvalor.cssp.oms.microservice.PagingUtil;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.system.entity.TUserCert;
import com.ralvalor.cssp.oms.system.service.IUserService;
import com.ralvalor.cssp.oms.system.util.CertUtil;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.security.utils.PasswordUtils;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.trans.Trans;
import org.springframework.stereotype.Component;

/** OMS administrators (db::oms t_oms_user, t_oms_user_role, t_oms_user_cert). */
@Component
public class UserServiceImpl implements IUserService {
    /** Password given by a reset. */
    public static final String DEFAULT_PASSWORD = "111111";

    private Dao dao = Dao.use("db::oms");

    /**
     * The aliases match TUser property names, and the stored password column is included.
     */
    private static final String USER_SELECT = "SELECT n_id id, c_user_name userName, c_password password, n_status status, "
            + "n_type type, c_id_number idNumber, n_create_time createTime FROM t_oms_user ";
    private static final String CERT_SELECT = "SELECT n_id id, n_user_id userId, c_card_id cardId, c_note note, c_sn sn FROM t_oms_user_cert ";

    private static Map<String, Object> param(String key, Object value) {
        Map<String, Object> param = new HashMap<>();
        param.put(key, value);
        return param;
    }

    private void exec(String sql, Map<String, Object> params) {
        Sql s = Sqls.create(sql);
        s.params().putAll(params);
        dao.execute(s);
    }

    @Override
    public TUser getUserByUserName(String userName) {
        List<TUser> list = dao.queryForList(TUser.class, USER_SELECT + "WHERE c_user_name = @name", param("name", userName));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean cardIdIsExist(String userName, String cardId) {
        // Counts only cards bound to the named user, so the same card under another user returns
        // false.
        Map<String, Object> p = param("name", userName);
        p.put("cardId", cardId);
        return dao.queryForLong("SELECT COUNT(1) FROM t_oms_user_cert c JOIN t_oms_user u ON u.n_id = c.n_user_id "
                + "WHERE u.c_user_name = @name AND c.c_card_id = @cardId", p) > 0;
    }

    @Override
    public LitePaging<TUser> queryAllUsers(TUser condition, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        StringBuilder sql = new StringBuilder(USER_SELECT).append("WHERE 1=1 ");
        Map<String, Object> p = new HashMap<>();
        if (condition != null && StringUtils.isNotBlank(condition.getUserName())) {
            sql.append("AND c_user_name LIKE @name ");
            p.put("name", "%" + condition.getUserName() + "%");
        }
        Map<String, String> sort = new HashMap<>();
        sort.put("createTime", "n_create_time");
        // Only createTime is sortable; otherwise the newest id comes first.
        sql.append(PagingUtil.orderBy(sort, sortName, sortType, "n_id DESC"));
        return PagingUtil.lite(dao.queryForPaging(TUser.class, sql.toString(), p, pageNo, pageSize));
    }

    @Override
    public boolean isNameExist(String userName, Long userId) {
        Map<String, Object> p = param("name", userName);
        // A null userId becomes -1, so no row is excluded when checking a new user. A given id
        // excludes the user's own row, so an edit can keep its name.
        p.put("id", userId == null ? -1L : userId);
        return dao.queryForLong("SELECT COUNT(1) FROM t_oms_user WHERE c_user_name = @name AND n_id <> @id", p) > 0;
    }

    @Override
    public void saveUser(TUser user, Long[] roleIds) {
        // Both checks run before the transaction and throw IllegalArgumentException on a blank or
        // taken name.
        if (StringUtils.isBlank(user.getUserName())) {
            throw new IllegalArgumentException("用户名不能为空");
        }
        if (isNameExist(user.getUserName(), user.getId())) {
            throw new IllegalArgumentException("用户名重复");
        }
        Trans.exec(() -> {
            Map<String, Object> p = param("name", user.getUserName());
            p.put("idNumber", user.getIdNumber());
            Long id = user.getId();
            if (id == null) {
                // A new user gets the given password, or DEFAULT_PASSWORD when it is blank, stored
                // in encoded form. It also gets normal status and the consumer type unless a type
                // is set.
                p.put("password", PasswordUtils.encodePasswordSHA1(StringUtils.defaultIfBlank(user.getPassword(), DEFAULT_PASSWORD)));
                p.put("status", TUser.ENUM_USER_STATUS.normalStatus.value);
                p.put("type", user.getType() == null ? TUser.ENUM_USER_TYPE.consumerUser.value : user.getType());
                p.put("time", System.currentTimeMillis());
                exec("INSERT INTO t_oms_user(c_user_name, c_password, n_status, n_type, c_id_number, n_create_time) "
                        + "VALUES(@name, @password, @status, @type, @idNumber, @time)", p);
                // Reads the new id back by name; isNameExist has just confirmed that no other row
                // has this name.
                id = getUserByUserName(user.getUserName()).getId();
            } else {
                p.put("id", id);
                // An edit changes only the name and id number; password, status and type keep
                // their stored values.
                exec("UPDATE t_oms_user SET c_user_name = @name, c_id_number = @idNumber WHERE n_id = @id", p);
                // Role links are deleted and rebuilt from roleIds, so the array is the full new
                // role set. A null array leaves the user with no roles.
                exec("DELETE FROM t_oms_user_role WHERE n_user_id = @id", p);
            }
            if (roleIds != null) {
                for (Long roleId : roleIds) {
                    Map<String, Object> r = param("userId", id);
                    r.put("roleId", roleId);
                    exec("INSERT INTO t_oms_user_role(n_user_id, n_role_id) VALUES(@userId, @roleId)", r);
                }
            }
        });
    }

    @Override
    public TUser findById(Long userId) {
        List<TUser> list = dao.queryForList(TUser.class, USER_SELECT + "WHERE n_id = @id", param("id", userId));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void deleteUser(Long userId) {
        // Role links and cards are removed before the user row, all in one transaction.
        Trans.exec(() -> {
            Map<String, Object> p = param("id", userId);
            exec("DELETE FROM t_oms_user_role WHERE n_user_id = @id", p);
            exec("DELETE FROM t_oms_user_cert WHERE n_user_id = @id", p);
            exec("DELETE FROM t_oms_user WHERE n_id = @id", p);
        });
    }

    @Override
    public void resetPwd(Long userId) {
        Map<String, Object> p = param("id", userId);
        // Stores the same encoded default that saveUser writes for a new user created without a
        // password.
        p.put("password", PasswordUtils.encodePasswordSHA1(DEFAULT_PASSWORD));
        exec("UPDATE t_oms_user SET c_password = @password WHERE n_id = @id", p);
    }

    private void setStatus(Long userId, Integer status) {
        Map<String, Object> p = param("id", userId);
        p.put("status", status);
        exec("UPDATE t_oms_user SET n_status = @status WHERE n_id = @id", p);
    }

    @Override
    public void suspendUser(Long userId) {
        setStatus(userId, TUser.ENUM_USER_STATUS.stopStatus.value);
    }

    @Override
    public void startUser(Long userId) {
        // startUser sets the same normal status that saveUser gives a new user.
        setStatus(userId, TUser.ENUM_USER_STATUS.normalStatus.value);
    }

    @Override
    public Object[] queryUserCertByCardId(String cert) {
        // CertUtil parses the text into an X509 certificate. The card id is the last CN= part of
        // the subject name, or the whole subject when it has no CN. For subject "CN=A100,O=Org"
        // the card id is "A100".
        X509Certificate x509 = CertUtil.getCertFromStr16(cert);
        String dn = x509.getSubjectX500Principal().getName();
        String cardId = dn;
        for (String part : dn.split(",")) {
            if (part.trim().toUpperCase().startsWith("CN=")) {
                cardId = part.trim().substring(3);
            }
        }
        // The serial number becomes lowercase hex; for example, 255 gives "ff".
        String sn = x509.getSerialNumber().toString(16).toLowerCase();
        // used is true when any user already has this card, the same check saveUserCert makes. The
        // array holds cardId, sn and used, in that order.
        boolean used = dao.queryForLong("SELECT COUNT(1) FROM t_oms_user_cert WHERE c_card_id = @cardId", param("cardId", cardId)) > 0;
        return new Object[]{cardId, sn, used};
    }

    @Override
    public void saveUserCert(TUserCert userCert) {
        // A card can be bound to only one user across the table; a second binding throws
        // IllegalArgumentException.
        if (userCert.getUserId() == null || StringUtils.isBlank(userCert.getCardId())) {
            throw new IllegalArgumentException("参数错误");
        }
        if (dao.queryForLong("SELECT COUNT(1) FROM t_oms_user_cert WHERE c_card_id = @cardId", param("cardId", userCert.getCardId())) > 0) {
            throw new IllegalArgumentException("安全卡已被使用");
        }
        Map<String, Object> p = param("userId", userCert.getUserId());
        p.put("cardId", userCert.getCardId());
        p.put("note", userCert.getNote());
        p.put("sn", userCert.getSn());
        exec("INSERT INTO t_oms_user_cert(n_user_id, c_card_id, c_note, c_sn) VALUES(@userId, @cardId, @note, @sn)", p);
    }

    @Override
    public void deleteUserCertById(String userCertId) {
        // The id text is parsed with Long.valueOf, so non-numeric input throws
        // NumberFormatException.
        exec("DELETE FROM t_oms_user_cert WHERE n_id = @id", param("id", Long.valueOf(userCertId)));
    }

    @Override
    public LitePaging<TUserCert> queryAllUserCert(String userId, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        Map<String, String> sort = new HashMap<>();
        sort.put("cardId", "c_card_id");
        sort.put("note", "c_note");
        // Sortable by card id or note; otherwise the newest id comes first. The user id text must
        // be numeric.
        String sql = CERT_SELECT + "WHERE n_user_id = @userId" + PagingUtil.orderBy(sort, sortName, sortType, "n_id DESC");
        return PagingUtil.lite(dao.queryForPaging(TUserCert.class, sql, param("userId", Long.valueOf(userId)), pageNo, pageSize));
    }

    @Override
    public void updateUser(TUser user) {
        Map<String, Object> p = param("id", user.getId());
        // Writes the password value exactly as the caller passes it and changes no other column.
        p.put("password", user.getPassword());
        exec("UPDATE t_oms_user SET c_password = @password WHERE n_id = @id", p);
    }
}
