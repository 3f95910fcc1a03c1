/*
 * Reads and writes developer account rows in t_dev_account_info with named-parameter SQL, run
 * through methods inherited from BaseJpaDao. Each method builds its statement text in a string
 * builder and fills a MapSqlParameterSource keyed by the placeholder names. It then hands both to
 * executeSql, addOrUpdate, queryForObject, queryForList or queryForLong. Reads alias columns to
 * TAccountInfo property names so BeanRowMapper can fill the bean, and some left-join t_dev_info
 * and t_app_info. The list and count queries apply the same keyword, time and flag filters, so a
 * page and its total cover the same rows; the class keeps no fields between calls.
 */
package com.ralvalor.cssp.open.system.dao;

import com.ralvalor.cssp.open.system.entity.TAccountInfo;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.BeanRowMapper;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; the generic arguments give TAccountInfo as the entity
 * and Long as its id type.
 */
@Repository
public class TAccountInfoDao extends BaseJpaDao<TAccountInfo, Long>{

	/**
	 * 注册邮箱等信息
	 *
	 * @param email
	 * @param password
	 * @param createTime
	 * @param activeCode
	 * @param tokenExptime
	 */
	public void register(String email, String password, Long createTime,String activeCode,Long tokenExptime) {
		// The INSERT text always names all five placeholders, while each value is bound only when
		// its string is not blank or its number is not null.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// n_time receives createTime and c_token_exptime receives tokenExptime; both Long values
		// go in as given, with no conversion here.
		StringBuffer sqlBuffer = new StringBuffer("INSERT INTO t_dev_account_info(")
				.append("c_password, c_email, n_time, c_active_code, c_token_exptime)")
				.append("values")
				.append("(:password, :email, :time, :activeCode, :tokenExptime)");

		if (StringUtils.isNotBlank(password)) {
			sqlParam.addValue("password", password);
		}
		if (StringUtils.isNotBlank(email)) {
			sqlParam.addValue("email", email);
		}
		if (null != createTime) {
			sqlParam.addValue("time", createTime);
		}
		if (StringUtils.isNotBlank(activeCode)) {
			sqlParam.addValue("activeCode", activeCode);
		}
		if (null != tokenExptime) {
			sqlParam.addValue("tokenExptime", tokenExptime);
		}

		super.executeSql(sqlBuffer.toString(), sqlParam);
	}

	public TAccountInfo getAccountInfoByAccountId(Long accountId) {

		// Looks up one account by the primary key n_id; each alias matches a TAccountInfo property
		// name so BeanRowMapper can copy the column into the bean.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		StringBuilder sqlBuilder = new StringBuilder("SELECT")
		.append(" accountInfo.n_id AS id,")
		.append(" accountInfo.c_user_name AS username,")
		.append(" accountInfo.c_password AS password,")
		.append(" accountInfo.c_email AS email,")
		.append(" accountInfo.n_delete_flag AS deleteFlag,")
		.append(" accountInfo.n_using_status AS usingStatus,")
		.append(" accountInfo.n_status AS status,")
		.append(" accountInfo.n_time AS time,")
		.append(" accountInfo.n_audit_time AS auditTime,")
		.append(" accountInfo.n_audit_id AS auditId,")
		.append(" accountInfo.c_reset_time AS resetTime, ")
		.append(" accountInfo.n_headimg headImg ")
		.append(" FROM t_dev_account_info accountInfo")
		.append(" WHERE 1=1")
		.append(" AND accountInfo.n_id = :accountId");

		sqlParam.addValue("accountId", accountId);

		// The statement text is written to standard output on every call, before the query runs.
		System.out.println(sqlBuilder);

		TAccountInfo accountInfo = queryForObject(sqlBuilder.toString(),sqlParam, new BeanRowMapper<TAccountInfo>(TAccountInfo.class));

		return accountInfo;
	}

	public void resetPwd(Long accountId, String password) {

		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// The SET clause is appended only for a non-blank password, while the WHERE on n_id is
		// always added and accountId always bound.
		StringBuffer sqlbuffer = new StringBuffer("UPDATE t_dev_account_info AS accountInfo SET");

		if(StringUtils.isNotBlank(password)){
			sqlbuffer.append(" accountInfo.c_password = :password");
			sqlParam.addValue("password", password);
		}

		sqlbuffer.append(" WHERE 1=1")
		.append(" AND accountInfo.n_id = :accountId");

		sqlParam.addValue("accountId", accountId);

		// The single parameter source is wrapped in a one-element array, the form addOrUpdate
		// takes throughout this class.
		super.addOrUpdate(sqlbuffer.toString(), new SqlParameterSource[]{sqlParam});

	}

	/**
	 * Sets the password of the row whose c_email matches. Any exception is printed and rethrown.
	 */
	public void resetPwd(String email, String password){
		try {
			MapSqlParameterSource sqlParam = new MapSqlParameterSource();

			// Here the SET text is fixed, whereas the id overload appends it only for a non-blank
			// password; the values are still bound only when not blank.
			StringBuffer sqlbuffer = new StringBuffer("UPDATE t_dev_account_info AS accountInfo SET");

			sqlbuffer.append(" accountInfo.c_password = :password");

			sqlbuffer.append(" WHERE 1=1")
			.append(" AND accountInfo.c_email = :email");

			if(StringUtils.isNotBlank(password)){
				sqlParam.addValue("password", password);
			}
			if(StringUtils.isNotBlank(email)){
				sqlParam.addValue("email", email);
			}

			super.addOrUpdate(sqlbuffer.toString(), new SqlParameterSource[]{sqlParam});

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}
	/**
	 * 更新邮箱认证后的状态信息已及激活时间
	 * @param status
	 * @param email
	 */
	public void updateAccountStatus(Integer status,String email){

		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		StringBuffer sqlbuffer = new StringBuffer("UPDATE t_dev_account_info AS accountInfo SET");
		// n_status takes the caller's status and n_activate_time the current time, for every row
		// whose c_email equals the given email.
		sqlbuffer.append(" accountInfo.n_status = :status,")
		.append(" accountInfo.n_activate_time = :activateTime ")
		.append(" WHERE 1=1")
		.append(" AND accountInfo.c_email = :email");

		if(null != status){
			sqlParam.addValue("status", status);
		}
		if(StringUtils.isNotBlank(email)){
			sqlParam.addValue("email", email);
		}
		// Bound unconditionally from System.currentTimeMillis, so the activation time is the
		// moment this DAO runs, not a value the caller passes.
		sqlParam.addValue("activateTime", System.currentTimeMillis());
		// Failures are printed and rethrown to the caller.
		try {
			super.addOrUpdate(sqlbuffer.toString(), new SqlParameterSource[]{sqlParam});
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public void forbiddenUser(Long accountId, Integer status){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Writes status into n_using_status for one id; deleteUser follows the same pattern on
		// n_delete_flag.
		StringBuffer sqlbuffer = new StringBuffer("UPDATE t_dev_account_info AS accountInfo SET");

		if(null != status){
			sqlbuffer.append(" accountInfo.n_using_status = :status");
			sqlParam.addValue("status", status);
		}

		sqlbuffer.append(" WHERE 1=1")
		.append(" AND accountInfo.n_id = :accountId");

		sqlParam.addValue("accountId", accountId);
		super.addOrUpdate(sqlbuffer.toString(), new SqlParameterSource[]{sqlParam});
	}

	public void deleteUser(Long accountId, Integer status){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Marks the row through n_delete_flag instead of removing it; the list and count queries
		// below keep only rows whose flag is 1.
		StringBuffer sqlbuffer = new StringBuffer("UPDATE t_dev_account_info AS accountInfo SET");

		if(null != status){
			sqlbuffer.append(" accountInfo.n_delete_flag = :status");
			sqlParam.addValue("status", status);
		}

		sqlbuffer.append(" WHERE 1=1")
		.append(" AND accountInfo.n_id = :accountId");

		sqlParam.addValue("accountId", accountId);
		super.addOrUpdate(sqlbuffer.toString(), new SqlParameterSource[]{sqlParam});
	}

	public TAccountInfo getActiveCodeByEmail(String email){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Selects only the activation fields plus id, email, status and time, enough to check an
		// activation code against its expiry.
		StringBuilder sqlBuilder = new StringBuilder()
		.append("SELECT accountInfo.n_id id, ")
		.append(" accountInfo.c_active_code AS activeCode,")
		.append(" accountInfo.c_token_exptime AS tokenExptime,")
		.append(" accountInfo.c_email AS email,")
		.append(" accountInfo.n_status AS status,")
		.append(" accountInfo.n_time AS time")
        .append(" FROM")
        .append(" t_dev_account_info accountInfo")
        .append(" WHERE 1=1");

		// The c_email condition is added only for a non-blank email, but the email value is bound
		// either way, unlike the other email lookups here.
		if(StringUtils.isNotBlank(email)){
			sqlBuilder.append(" AND accountInfo.c_email = :email");
		}
		sqlParam.addValue("email", email);

		return queryForObject(sqlBuilder.toString(), sqlParam, new BeanRowMapper<TAccountInfo>(TAccountInfo.class));
	}

	/**
	 * 查询列表
	 * @param pageNum
	 * @param pageSize
	 * @param condition
	 * @param queryBean
	 * @return
	 */
	public List<TAccountInfo> ajaxAccountInfoList(Long pageNum, int pageSize, TAccountInfo condition,DateQueryBean queryBean){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// status is aliased from n_using_status, not n_status, so in list results the bean's
		// status field carries the using status.
		StringBuilder sql = new StringBuilder("SELECT")
		.append(" accountInfo.n_id AS id,")
		.append(" accountInfo.c_user_name AS userName,")
		.append(" accountInfo.c_email AS email,")
		.append(" accountInfo.n_time AS time,")
		.append(" accountInfo.n_using_status AS status")
		.append(" FROM")
		.append(" t_dev_account_info accountInfo WHERE 1=1 ");

		if(null != condition){
			if (StringUtils.isNotBlank(condition.getKeyWord())) {

				// Slash is escaped first so the slashes added for % and _ are not doubled; for
				// example a keyword a_b% becomes a/_b/%, and ESCAPE '/' makes those characters
				// literal.
				String keyWord = condition.getKeyWord().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_");
				sql
				.append(" AND (accountInfo.c_user_name LIKE :keyWord ESCAPE '/'")
				.append(" OR accountInfo.c_email LIKE :keyWord ESCAPE '/')");

				// Wrapping in % turns the escaped keyword into a contains-match, so a/_b/% is
				// bound as %a/_b/%%, and one parameter serves both the user name and email LIKE.
				sqlParam.addValue("keyWord", "%" + keyWord + "%");
			}
		}
		if (null != queryBean) {
			// Both time bounds are inclusive and independent, so passing only timeStart gives an
			// open-ended range after it.
			if (null != queryBean.getTimeStart()) {
				sql.append(" AND accountInfo.n_time >= :startTime");
				sqlParam.addValue("startTime", queryBean.getTimeStart());
			}
			if (null != queryBean.getTimeEnd()) {
				sql.append(" AND accountInfo.n_time <= :endTime");
				sqlParam.addValue("endTime", queryBean.getTimeEnd());
			}

		}

        // These fixed filters always apply: rows with n_delete_flag 1 and n_status 1 or 2;
        // getCountInfo repeats them exactly so totals agree with pages.
        sql.append(" AND accountInfo.n_delete_flag = 1 ")
        .append(" AND (accountInfo.n_status = 1 OR accountInfo.n_status = 2) ");
		sql.append(" ORDER BY accountInfo.n_time DESC ");
		// pageNum is 1-based: pageNum 3 with pageSize 10 gives start (3-1)*10 = 20, and pageNum 1
		// gives 0; a null pageNum throws NullPointerException on unboxing.
		Long start = ( pageNum-1 ) * pageSize;
		// Offset and size are concatenated into the text in the LIMIT offset,count form, so the
		// example above appends LIMIT 20,10 after the ORDER BY.
		sql.append(" LIMIT "+start+","+pageSize);

		return queryForList(sql.toString(), sqlParam, new BeanRowMapper<TAccountInfo>(TAccountInfo.class));
	}

	/**
	 * 查询记录数
	 * @param pageNum
	 * @param pageSize
	 * @param condition
	 * @param queryBean
	 * @return
	 */
	public Long getCountInfo(Long pageNum, int pageSize, TAccountInfo condition, DateQueryBean queryBean ){

		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// COUNT(n_id) counts rows whose id is not null; the filters below copy
		// ajaxAccountInfoList's, but no ORDER BY or LIMIT is added, so the count covers all pages.
		StringBuilder sql = new StringBuilder("SELECT COUNT(n_id)")
		.append(" FROM")
		.append(" t_dev_account_info accountInfo WHERE 1=1 ");
		if(null!=condition){
			if (StringUtils.isNotBlank(condition.getKeyWord())) {

				// Same escaping as the list query, so a keyword gives an identical LIKE pattern in
				// both and the total matches the listed rows.
				String keyWord = condition.getKeyWord().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_");
				sql
				.append(" AND (accountInfo.c_user_name LIKE :keyWord ESCAPE '/'")
				.append(" OR accountInfo.c_email LIKE :keyWord ESCAPE '/')");

				sqlParam.addValue("keyWord", "%" + keyWord + "%");
			}
		}
		if (null != queryBean) {
			if (null != queryBean.getTimeStart()) {
				sql.append(" AND accountInfo.n_time >= :startTime");
				sqlParam.addValue("startTime", queryBean.getTimeStart());
			}
			if (null != queryBean.getTimeEnd()) {
				sql.append(" AND accountInfo.n_time <= :endTime");
				sqlParam.addValue("endTime", queryBean.getTimeEnd());
			}
		}
        sql.append(" AND accountInfo.n_delete_flag = 1")
        .append(" AND (accountInfo.n_status = 1 OR accountInfo.n_status = 2) ");
		// queryForLong returns the single count column of the one result row.
		return queryForLong(sql.toString(), sqlParam);
	}

	public TAccountInfo getAccountInfoByEmail(String email){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// The left join keeps accounts that have no t_dev_info row, leaving accType null, and an
		// account with several matching t_dev_info rows yields one row for each.
		StringBuilder sqlBuilder = new StringBuilder("SELECT")
		.append(" accountInfo.n_id AS id,")
		.append(" accountInfo.c_user_name AS userName,")
		.append(" accountInfo.c_password AS password,")
		.append(" accountInfo.c_email AS email,")
		.append(" accountInfo.n_delete_flag AS deleteFlag,")
		.append(" accountInfo.n_using_status AS usingStatus,")
		.append(" accountInfo.n_status AS status,")
		.append(" accountInfo.n_time AS time,")
		.append(" accountInfo.n_audit_time AS auditTime,")
		.append(" accountInfo.n_audit_id AS auditId,")
		.append(" accountInfo.c_audit_remark AS auditRemark,")
		.append(" accountInfo.c_active_code AS activeCode,")
		.append(" accountInfo.c_token_exptime AS tokenExptime,")
		.append(" accountInfo.c_reset_code AS resetCode,")
		.append(" accountInfo.c_reset_time AS resetTime,")
		.append(" accountInfo.n_headimg AS headImg,")
		.append(" accountInfo.n_updatenic_times AS updatenicTimes,")
		.append(" devInfo.n_acc_type AS accType")
		.append(" FROM t_dev_account_info accountInfo")
		.append(" LEFT JOIN")
		.append(" t_dev_info devInfo ON devInfo.n_dev_acc_id = accountInfo.n_id")
		.append(" WHERE 1=1");

		// A blank email adds no filter beyond 1=1 and binds no value.
		if(StringUtils.isNotBlank(email)){
			sqlBuilder.append(" AND accountInfo.c_email = :email");
			sqlParam.addValue("email", email);
		}

		return queryForObject(sqlBuilder.toString(), sqlParam, new BeanRowMapper<TAccountInfo>(TAccountInfo.class));
	}


	/**
	 * 更新账号信息
	 * @param accountInfo
	 * @return
	 */
	public TAccountInfo updateAccount(TAccountInfo accountInfo){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// Every column in the SET list is rewritten, including n_id set to its own value, and the
		// same object passed in is returned unchanged.
		StringBuilder sqlBuilder = new StringBuilder("update t_dev_account_info set");

		sqlBuilder.append(" c_email = :email,")
		.append(" n_id = :id,")
		.append(" c_password = :password,")
		.append(" n_delete_flag = :deleteFlag,")
		.append(" n_using_status = :usingStatus,")
		.append(" n_status = :status,")
		.append(" n_time = :time,")
		.append(" n_audit_time = :auditTime,")
		.append(" n_audit_id = :auditId,")
		.append(" c_audit_remark = :auditRemark,")
		.append(" c_active_code = :activeCode,")
		.append(" c_token_exptime = :tokenExptime,")
		.append(" c_reset_code = :resetCode,")
		.append(" c_reset_time = :resetTime,")
		.append(" n_headimg = :headImg,")
		.append(" n_updatenic_times = :updatenicTimes")
		.append(" WHERE 1=1")
		.append(" AND n_id = :id");

		// This first group of values is bound only when its string is not blank or its value is
		// not null.
		if (StringUtils.isNotBlank(accountInfo.getEmail())) {
			sqlParam.addValue("email", accountInfo.getEmail());
		}
		if (null != accountInfo.getId()) {
			sqlParam.addValue("id", accountInfo.getId());
		}
		if (StringUtils.isNotBlank(accountInfo.getPassword())) {
			sqlParam.addValue("password", accountInfo.getPassword());
		}
		if (null != accountInfo.getDeleteFlag()) {
			sqlParam.addValue("deleteFlag", accountInfo.getDeleteFlag());
		}
		if (null != accountInfo.getUsingStatus()) {
			sqlParam.addValue("usingStatus", accountInfo.getUsingStatus());
		}
		if (null != accountInfo.getStatus()) {
			sqlParam.addValue("status", accountInfo.getStatus());
		}
		if (null != accountInfo.getTime()) {
			sqlParam.addValue("time", accountInfo.getTime());
		}
		if (null != accountInfo.getAuditTime()) {
			sqlParam.addValue("auditTime", accountInfo.getAuditTime());
		}
		if (null != accountInfo.getAuditId()) {
			sqlParam.addValue("auditId", accountInfo.getAuditId());
		}
		if (StringUtils.isNotBlank(accountInfo.getAuditRemark())) {
			sqlParam.addValue("auditRemark", accountInfo.getAuditRemark());
		}
		if (StringUtils.isNotBlank(accountInfo.getActiveCode())) {
			sqlParam.addValue("activeCode", accountInfo.getActiveCode());
		}
		// These five are bound as they are, so a null getter value writes SQL NULL to its column.
		sqlParam.addValue("tokenExptime", accountInfo.getTokenExptime());
		sqlParam.addValue("resetCode", accountInfo.getResetCode());
		sqlParam.addValue("resetTime", accountInfo.getResetTime());
		sqlParam.addValue("headImg", accountInfo.getHeadImg());
		sqlParam.addValue("updatenicTimes", accountInfo.getUpdatenicTimes());

		executeSql(sqlBuilder.toString(), sqlParam);
		return accountInfo;
	}

	/**
	 * 重新发送激活邮件更新激活码与激活码失效时间
	 * @param activeCode
	 * @param tokenExptime
	 */
	public void resendActivate(String activeCode,Long tokenExptime,String email){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Replaces the activation code and its expiry on every row with the email, with the same
		// conditional binding as register.
		StringBuffer sqlBuffer = new StringBuffer("UPDATE t_dev_account_info SET")
		.append(" c_active_code = :activeCode,")
		.append(" c_token_exptime = :tokenExptime")
		.append(" WHERE 1=1")
		.append(" AND c_email = :email");

		if(StringUtils.isNotBlank(activeCode)){
			sqlParam.addValue("activeCode", activeCode);
		}
		if(null != tokenExptime){
			sqlParam.addValue("tokenExptime", tokenExptime);
		}
		if(StringUtils.isNotBlank(email)){
			sqlParam.addValue("email", email);
		}

		this.executeSql(sqlBuffer.toString(), sqlParam);
	}

	/**
	 * 更新重置密码相关信息
	 * @param email
	 * @param resetCode
	 * @param resetTime
	 */
	public void updateResetPwd(String email,String resetCode,Long resetTime){
		// Stores the reset code and reset time by email. Failures are printed and rethrown.
		try {
			MapSqlParameterSource sqlParam = new MapSqlParameterSource();

			// c_reset_code and c_reset_time are written together; updateResetPwdTime later sets
			// only the time, leaving the stored code in place.
			StringBuffer sqlBuffer = new StringBuffer("UPDATE t_dev_account_info SET")
			.append(" c_reset_code = :resetCode,")
			.append(" c_reset_time = :resetTime")
			.append(" WHERE 1=1")
			.append(" AND c_email = :email");

			if(StringUtils.isNotBlank(resetCode)){
				sqlParam.addValue("resetCode", resetCode);
			}
			if(null != resetTime){
				sqlParam.addValue("resetTime", resetTime);
			}
			if(StringUtils.isNotBlank(email)){
				sqlParam.addValue("email", email);
			}

			this.executeSql(sqlBuffer.toString(), sqlParam);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public TAccountInfo getPersonInfoByMail(String email) {
		// Email is bound and filtered unconditionally, unlike getAccountInfoByEmail; accType and
		// devType come from t_dev_info and stay null when the account has no developer row.
		StringBuffer sqlBuffer = new StringBuffer();
    	sqlBuffer.append("SELECT info.n_id id, info.c_user_name userName, info.c_email email, info.n_delete_flag deleteFlag, info.n_using_status usingStatus, info.n_headimg_time headImgTime, ")
    	.append(" info.n_status status, info.n_headimg headImg, di.n_acc_type accType, di.n_dev_type devType,info.c_audit_remark auditRemark FROM t_dev_account_info info ")
    	.append(" LEFT JOIN t_dev_info di ON info.n_id = di.n_dev_acc_id ")
    	.append("where info.c_email = :email ");

    	MapSqlParameterSource sqlParam = new MapSqlParameterSource();
    	sqlParam.addValue("email", email);
		return queryForObject(sqlBuffer.toString(), sqlParam, new BeanRowMapper<TAccountInfo>(TAccountInfo.class));
	}
	/**
	 * 将重置密码时间清零
	 * @param email
	 */
	public void updateResetPwdTime(String email){
		// The literal is numeric zero, written to c_reset_time for every row with that email;
		// c_reset_code is not changed.
		String sql = "UPDATE t_dev_account_info SET c_reset_time = 0000000000000 WHERE c_email = :email";
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
    	sqlParam.addValue("email", email);
    	executeSql(sql, sqlParam);
	}
	/**
	 * 修改未激活的用户的邮箱
	 * @param oldEmail
	 * @param newEmail
	 */
	public int updateUnActiveEmail(String oldEmail, String newEmail){
		// The email changes only on rows whose n_status equals the bound status 1; the int from
		// executeSql is returned to the caller.
		String sql = "UPDATE t_dev_account_info SET c_email = :newEmail WHERE c_email = :oldEmail AND n_status =:status";
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
    	sqlParam.addValue("newEmail", newEmail);
    	sqlParam.addValue("oldEmail", oldEmail);
    	sqlParam.addValue("status", 1);
    	return executeSql(sql, sqlParam);
	}

	public List<Map<String, Object>> getUserSummaryInfo(Long id){
		StringBuffer sqlBuffer = new StringBuffer();
		// Two left joins give one row per combination of matching t_dev_info and t_app_info rows,
		// each repeating the account columns, or one row with nulls when none match; ORDER BY uses
		// the authTime alias of app.n_time.
		sqlBuffer.append("SELECT info.c_user_name userName, info.c_email email, dev.c_company_name companyName, dev.n_dev_type devType, dev.c_name devName, ")
				.append("dev.c_org_name orgName,info.n_time registTime, info.n_activate_time activateTime, dev.n_time applyTime, ")
				.append("info.n_audit_time auditTime, app.n_time authTime, ")
				.append("app.c_name appName, app.c_package_name packageName, app.n_type platform ")
				.append("FROM t_dev_account_info info LEFT JOIN t_dev_info dev ON info.n_id = dev.n_dev_acc_id ")
				.append("LEFT JOIN t_app_info app ON info.n_id = app.n_dev_id   ")
				.append("WHERE info.n_id = :id ORDER BY authTime DESC ");
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		sqlParam.addValue("id", id);
		// This queryForList overload takes no row mapper and returns the rows as maps, since the
		// result mixes account, developer and app columns.
		return queryForList(sqlBuffer.toString(), sqlParam);
	}
 }
