/*
 * Named-parameter SQL over t_sys_user and its role, cert and function link tables, sent through
 * the BaseJdbcDao helpers. Each method builds a MapSqlParameterSource, often through the p
 * shorthand, and BeanRowMapper fills beans from the column aliases in USER_COLS, CERT_COLS,
 * ROLE_COLS and FUNC_COLS. Renaming a bean property therefore means changing its alias too.
 * Single-row lookups return the first row or null. Deletes clear link rows before the parent row,
 * and the set-style methods replace a whole link set by deleting it and then inserting one row per
 * id.
 */
package com.ralvalor.cssp.open.system.dao;

import com.ralvalor.cssp.open.system.entity.Function;
import com.ralvalor.cssp.open.system.entity.TRole;
import com.ralvalor.cssp.open.system.entity.TUser;
import com.ralvalor.cssp.open.system.entity.TUserCert;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.BeanRowMapper;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/** Admin console operators, USB keys, roles and functions (t_sys_*). */
@Repository
public class TUserDao extends BaseJdbcDao {
	/**
	 * Each alias matches a TUser property read by BeanRowMapper. The text ends at the table alias
	 * u, so callers append JOIN, WHERE or ORDER BY clauses that refer to u.
	 */
	private static final String USER_COLS = "SELECT u.n_id id, u.c_user_name userName, u.c_password password, u.c_name name,"
			+ " u.c_mobile mobile, u.c_email email, u.n_status status, u.n_type type, u.n_time time FROM t_sys_user u";
	/**
	 * The table has no alias here, so appended clauses name columns bare, such as n_user_id.
	 */
	private static final String CERT_COLS = "SELECT n_id id, n_user_id userId, c_sn sn, c_card_id cardId, n_time time FROM t_sys_user_cert";

	/**
	 * Builds a parameter source holding one named value; callers chain addValue to add more.
	 */
	private static MapSqlParameterSource p(String k, Object v) {
		return new MapSqlParameterSource(k, v);
	}

	public TUser getByUserName(String userName) {
		// If several rows match, the first one returned by the database is used; no match gives
		// null.
		List<TUser> list = queryForList(USER_COLS + " WHERE u.c_user_name = :userName", p("userName", userName), new BeanRowMapper<TUser>(TUser.class));
		return list.isEmpty() ? null : list.get(0);
	}

	public TUser getById(Long id) {
		List<TUser> list = queryForList(USER_COLS + " WHERE u.n_id = :id", p("id", id), new BeanRowMapper<TUser>(TUser.class));
		return list.isEmpty() ? null : list.get(0);
	}

	public TUser getByCardId(String cardId) {
		// Joins through t_sys_user_cert, so a user is found by any one of their card ids; a card
		// linked to no user gives null.
		List<TUser> list = queryForList(USER_COLS + " JOIN t_sys_user_cert c ON c.n_user_id = u.n_id WHERE c.c_card_id = :cardId",
				p("cardId", cardId), new BeanRowMapper<TUser>(TUser.class));
		return list.isEmpty() ? null : list.get(0);
	}

	public long countUserCard(String userName, String cardId) {
		// Greater than zero only when the given card id is linked to a user with the given user
		// name.
		return queryForLong("SELECT COUNT(*) FROM t_sys_user u JOIN t_sys_user_cert c ON c.n_user_id = u.n_id"
				+ " WHERE u.c_user_name = :userName AND c.c_card_id = :cardId", p("userName", userName).addValue("cardId", cardId));
	}

	/** Users whose user name contains the condition's and whose status is the condition's (where given), sorted by a column name and ASC/DESC. */
	public Pagination<TUser> pageUsers(TUser condition, String sortName, String sortType, int pageNo, int pageSize) {
		// "1 = 1" lets every optional filter below start with AND, whichever of them apply.
		StringBuilder sql = new StringBuilder(USER_COLS).append(" WHERE 1 = 1");
		MapSqlParameterSource params = new MapSqlParameterSource();
		if (condition != null && StringUtils.isNotBlank(condition.getUserName())) {
			sql.append(" AND u.c_user_name LIKE :userName");
			// The trimmed name is wrapped in %, so it matches anywhere in the user name; for
			// example " adm " becomes "%adm%".
			params.addValue("userName", "%" + condition.getUserName().trim() + "%");
		}
		if (condition != null && condition.getStatus() != null) {
			sql.append(" AND u.n_status = :status");
			params.addValue("status", condition.getStatus());
		}
		// The sort name is spliced into the SQL text, so it is used only when it consists of
		// letters, digits, underscores or dots and the order is ASC or DESC in any case. For
		// example "u.n_time" with "desc" gives ORDER BY u.n_time desc, while "n_time;x" or a null
		// order falls back to ordering by id.
		boolean sorted = sortName != null && sortName.matches("[A-Za-z0-9_.]+") && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType));
		sql.append(sorted ? " ORDER BY " + sortName + " " + sortType : " ORDER BY u.n_id");
		// queryForPage takes the page size before the page number, the reverse of this method's
		// parameters.
		return queryForPage(sql.toString(), pageSize, pageNo, params, new BeanRowMapper<TUser>(TUser.class));
	}

	public long insertUser(TUser u) {
		// userParams supplies the current time and, when they are null, default status and type
		// values, so the caller need not set them.
		executeSql("INSERT INTO t_sys_user(c_user_name, c_password, c_name, c_mobile, c_email, n_status, n_type, n_time)"
				+ " VALUES(:userName, :password, :name, :mobile, :email, :status, :type, :time)", userParams(u));
		// The new id is read back by user name, so this relies on user names being unique;
		// countUserName is the check for that.
		return queryForLong("SELECT n_id FROM t_sys_user WHERE c_user_name = :userName", p("userName", u.getUserName()));
	}

	public void updateUser(TUser u) {
		// userParams also binds password, status, type and time, but this statement writes only
		// the four named columns, so those values stay as stored.
		executeSql("UPDATE t_sys_user SET c_user_name = :userName, c_name = :name, c_mobile = :mobile, c_email = :email WHERE n_id = :id",
				userParams(u).addValue("id", u.getId()));
	}

	/**
	 * A null status or type falls back to TUser's normalStatus and commonUser values. The time is
	 * always the current epoch milliseconds, which only the INSERT uses.
	 */
	private MapSqlParameterSource userParams(TUser u) {
		return p("userName", u.getUserName()).addValue("password", u.getPassword()).addValue("name", u.getName())
				.addValue("mobile", u.getMobile()).addValue("email", u.getEmail())
				.addValue("status", u.getStatus() == null ? TUser.ENUM_USER_STATUS.normalStatus.value : u.getStatus())
				.addValue("type", u.getType() == null ? TUser.ENUM_USER_TYPE.commonUser.value : u.getType())
				.addValue("time", System.currentTimeMillis());
	}

	public void setUserColumn(Long id, String column, Object value) {
		// Only the value and the id are bound; the column name goes into the SQL text, so callers
		// must pass an actual t_sys_user column.
		executeSql("UPDATE t_sys_user SET " + column + " = :value WHERE n_id = :id", p("value", value).addValue("id", id));
	}

	public void deleteUser(Long id) {
		// The user_role and user_cert rows go first, so no link row is left pointing at the
		// deleted user.
		executeSql("DELETE FROM t_sys_user_role WHERE n_user_id = :id", p("id", id));
		executeSql("DELETE FROM t_sys_user_cert WHERE n_user_id = :id", p("id", id));
		executeSql("DELETE FROM t_sys_user WHERE n_id = :id", p("id", id));
	}

	public long countUserName(String userName, Long exceptId) {
		// A null exceptId is bound as -1 because a comparison with a bound NULL matches no row.
		// With an id, that user's own row is excluded; for example, renaming user 5 to its current
		// name counts 0.
		return queryForLong("SELECT COUNT(*) FROM t_sys_user WHERE c_user_name = :userName AND n_id <> :id",
				p("userName", userName).addValue("id", exceptId == null ? -1L : exceptId));
	}

	public long countUsers() {
		// The statement has no placeholders, so no parameter source is passed.
		return queryForLong("SELECT COUNT(*) FROM t_sys_user", null);
	}

	public void setUserRoles(Long userId, Long[] roleIds) {
		// The old links are always removed first, so a null or empty array leaves the user with no
		// roles.
		executeSql("DELETE FROM t_sys_user_role WHERE n_user_id = :userId", p("userId", userId));
		if (roleIds != null) {
			for (Long roleId : roleIds) {
				executeSql("INSERT INTO t_sys_user_role(n_user_id, n_role_id) VALUES(:userId, :roleId)", p("userId", userId).addValue("roleId", roleId));
			}
		}
	}

	public int countCard(String cardId) {
		// Counts matches across all users' certs, not just one user's.
		return queryForInt("SELECT COUNT(*) FROM t_sys_user_cert WHERE c_card_id = :cardId", p("cardId", cardId));
	}

	public void insertCert(TUserCert c) {
		// The stored time always comes from the clock here, and the new row's id is not read back.
		executeSql("INSERT INTO t_sys_user_cert(n_user_id, c_sn, c_card_id, n_time) VALUES(:userId, :sn, :cardId, :time)",
				p("userId", c.getUserId()).addValue("sn", c.getSn()).addValue("cardId", c.getCardId()).addValue("time", System.currentTimeMillis()));
	}

	public int deleteCert(String column, Object value) {
		// The column name is spliced into the SQL text. The return is the number of rows deleted,
		// so deleting by n_user_id removes all of a user's certs in one call.
		return executeSql("DELETE FROM t_sys_user_cert WHERE " + column + " = :value", p("value", value));
	}

	public List<TUserCert> certsOfUser(Long userId) {
		return queryForList(CERT_COLS + " WHERE n_user_id = :userId", p("userId", userId), new BeanRowMapper<TUserCert>(TUserCert.class));
	}

	public Pagination<TUserCert> pageCerts(Long userId, int pageNo, int pageSize) {
		// There is no ORDER BY, so the page contents follow whatever order the database returns;
		// page size again comes before page number.
		return queryForPage(CERT_COLS + " WHERE n_user_id = :userId", pageSize, pageNo, p("userId", userId), new BeanRowMapper<TUserCert>(TUserCert.class));
	}

	// roles

	private static final String ROLE_COLS = "SELECT r.n_id id, r.c_name name, r.c_description description, r.n_time time FROM t_sys_role r";

	public Pagination<TRole> pageRoles(int pageNo, int pageSize) {
		return queryForPage(ROLE_COLS + " ORDER BY r.n_id", pageSize, pageNo, null, new BeanRowMapper<TRole>(TRole.class));
	}

	public List<TRole> allRoles() {
		return queryForList(ROLE_COLS + " ORDER BY r.n_id", null, new BeanRowMapper<TRole>(TRole.class));
	}

	public List<Long> roleIdsOfUser(Long userId) {
		// Uses the named template directly because each row is a single Long value rather than a
		// bean.
		return getNamedJdbcTemplate().queryForList("SELECT n_role_id FROM t_sys_user_role WHERE n_user_id = :userId", p("userId", userId), Long.class);
	}

	public TRole getRole(Long id) {
		List<TRole> list = queryForList(ROLE_COLS + " WHERE r.n_id = :id", p("id", id), new BeanRowMapper<TRole>(TRole.class));
		return list.isEmpty() ? null : list.get(0);
	}

	public long saveRole(TRole role) {
		// The id is bound even on insert, where it is null and the INSERT does not use it.
		MapSqlParameterSource ps = p("name", role.getName()).addValue("description", role.getDescription()).addValue("id", role.getId());
		if (role.getId() == null) {
			executeSql("INSERT INTO t_sys_role(c_name, c_description, n_time) VALUES(:name, :description, :time)", ps.addValue("time", System.currentTimeMillis()));
			// The new id is taken as the largest id carrying that name, so if the name already
			// exists the newest row wins; countRoleName is what keeps names apart.
			return queryForLong("SELECT MAX(n_id) FROM t_sys_role WHERE c_name = :name", ps);
		}
		executeSql("UPDATE t_sys_role SET c_name = :name, c_description = :description WHERE n_id = :id", ps);
		// On update, the caller's own id is returned unchanged.
		return role.getId();
	}

	public void setRoleFunctions(Long roleId, String[] funcIds) {
		executeSql("DELETE FROM t_sys_role_function WHERE n_role_id = :roleId", p("roleId", roleId));
		for (String f : funcIds) {
			// Each id is trimmed and then parsed, so "3, 4" split on commas works. A non-numeric
			// entry throws NumberFormatException after the earlier inserts have already run.
			executeSql("INSERT INTO t_sys_role_function(n_role_id, n_function_id) VALUES(:roleId, :funcId)", p("roleId", roleId).addValue("funcId", Long.valueOf(f.trim())));
		}
	}

	public void deleteRole(Long id) {
		// The function and user links are removed before the role row itself.
		executeSql("DELETE FROM t_sys_role_function WHERE n_role_id = :id", p("id", id));
		executeSql("DELETE FROM t_sys_user_role WHERE n_role_id = :id", p("id", id));
		executeSql("DELETE FROM t_sys_role WHERE n_id = :id", p("id", id));
	}

	public long countRoleName(String name, Long exceptId) {
		// Uses the same -1 substitution as countUserName, so a null exceptId checks every role.
		return queryForLong("SELECT COUNT(*) FROM t_sys_role WHERE c_name = :name AND n_id <> :id", p("name", name).addValue("id", exceptId == null ? -1L : exceptId));
	}

	// functions

	private static final String FUNC_COLS = "SELECT f.n_id id, f.c_name name, f.c_link link, f.n_parent_id parentId, f.n_order orderNo FROM t_sys_function f";

	public List<Function> allFunctions() {
		// Sorted by n_order and then by id, so functions with equal order keep a fixed sequence.
		return queryForList(FUNC_COLS + " ORDER BY f.n_order, f.n_id", null, new BeanRowMapper<Function>(Function.class));
	}

	public List<Function> functionsOfUser(Long userId) {
		// Selects functions reached through any of the user's roles; the IN subquery lists a
		// function granted by two roles only once.
		return queryForList(FUNC_COLS + " WHERE f.n_id IN (SELECT rf.n_function_id FROM t_sys_role_function rf"
				+ " JOIN t_sys_user_role ur ON ur.n_role_id = rf.n_role_id WHERE ur.n_user_id = :userId) ORDER BY f.n_order, f.n_id",
				p("userId", userId), new BeanRowMapper<Function>(Function.class));
	}

	public List<Map<String, Object>> functionsOfRole(Long roleId) {
		// Lists every function, where checked counts the links between that function and the given
		// role, so it is non-zero when the role grants the function. A null role id is bound as
		// -1.
		return queryForList("SELECT f.n_id id, f.c_name name, f.n_parent_id parentId,"
				+ " (SELECT COUNT(*) FROM t_sys_role_function rf WHERE rf.n_function_id = f.n_id AND rf.n_role_id = :roleId) checked"
				+ " FROM t_sys_function f ORDER BY f.n_order, f.n_id", p("roleId", roleId == null ? -1L : roleId));
	}
}
